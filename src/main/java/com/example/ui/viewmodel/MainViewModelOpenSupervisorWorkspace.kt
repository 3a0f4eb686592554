package com.example.ui.viewmodel

import com.example.data.model.ManagerAccount

/**
 * Announce the switch into a manager's workspace, or the global workspace when no manager is given
 */
suspend fun MainViewModel.openSupervisorWorkspace(manager: ManagerAccount?) {
    // This function only sends the announcement for the given manager, or the global one for null.
    if (manager != null) {
        _userMessage.emit("Switched workspace: ${manager.fullName} (Admin Audit Mode)")
    } else {
        _userMessage.emit("Switched to Global Plant Master Workspace")
    }
}
