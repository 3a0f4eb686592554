package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ManagerAccount
import com.example.ui.theme.BorderDark
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Master admin's list of every registered supervisor. Tapping a card opens that supervisor's
 * workspace; "Global Workspace" opens the unfiltered one; "Sign Out" calls onSignOut.
 */
@Composable
fun AdminDirectoryScreen(
    viewModel: MainViewModel,
    onSignOut: () -> Unit
) {
    val accounts by viewModel.managerAccounts.collectAsState()
    val timeFormat = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Supervisor Directory",
            style = MaterialTheme.typography.headlineSmall.copy(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = "${accounts.size} registered supervisor(s)",
            style = MaterialTheme.typography.bodySmall.copy(color = Slate400)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = { viewModel.openSupervisorWorkspace(null) },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = FlameOrange),
                modifier = Modifier.testTag("open_global_workspace")
            ) {
                Text("Global Workspace", fontWeight = FontWeight.Bold)
            }
            OutlinedButton(
                onClick = onSignOut,
                shape = RoundedCornerShape(10.dp),
                border = BorderStroke(1.dp, SteelCrimson),
                modifier = Modifier.testTag("admin_sign_out")
            ) {
                Text("Sign Out", color = SteelCrimson)
            }
        }

        if (accounts.isEmpty()) {
            Text(
                text = "No supervisor accounts registered yet.",
                style = MaterialTheme.typography.bodyMedium.copy(color = Slate400),
                modifier = Modifier.padding(vertical = 24.dp).testTag("admin_directory_empty")
            )
        }

        accounts.forEach { account ->
            ManagerAccountCard(
                account = account,
                lastActive = timeFormat.format(Date(account.lastActiveTime)),
                onClick = { viewModel.openSupervisorWorkspace(account) }
            )
        }
    }
}

@Composable
private fun ManagerAccountCard(
    account: ManagerAccount,
    lastActive: String,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("manager_card_${account.mobileNumber}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardDark),
        border = BorderStroke(1.dp, BorderDark)
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = account.fullName,
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Text(
                        text = "+91 ${account.mobileNumber}",
                        style = MaterialTheme.typography.bodySmall.copy(color = Slate300)
                    )
                }
                Text(
                    text = account.role,
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = MoltenAmber,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            Text(
                text = "Registered: ${account.registeredDate}",
                style = MaterialTheme.typography.bodySmall.copy(color = Slate400)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                CounterCell("Workers", account.totalWorkersAdded)
                CounterCell("Attendance", account.totalAttendanceMarked)
                CounterCell("Advances", account.totalAdvancesIssued)
                CounterCell("Expenses", account.totalExpensesRecorded)
            }
            Text(
                text = "Total entries: ${account.totalEntriesAdded}",
                style = MaterialTheme.typography.bodySmall.copy(
                    color = FlameOrange,
                    fontWeight = FontWeight.SemiBold
                )
            )
            Text(
                text = "Last active: $lastActive",
                style = MaterialTheme.typography.bodySmall.copy(color = Slate400)
            )
        }
    }
}

@Composable
private fun CounterCell(label: String, value: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value.toString(),
            style = MaterialTheme.typography.titleSmall.copy(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall.copy(color = Slate400, fontSize = 10.sp)
        )
    }
}
