/*
 * Flips one worker's active flag, saves the changed copy through the repository, then posts a
 * status message to the user.
 */
package com.example.ui.viewmodel

import com.example.data.model.Worker

class ToggleWorkerStatusAction(
    private val worker: Worker,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        val updated = worker.copy(isActive = !worker.isActive)
        model.repository.updateWorker(updated)
        // The message is emitted only after updateWorker returns, so if the update throws, no
        // message is sent.
        model._userMessage.emit("${worker.fullName} marked as ${if (updated.isActive) "Active" else "Inactive"}")
    }
}
