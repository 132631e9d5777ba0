/*
 * Shows a support screen from which the user can drop the database, clear the cache or share the
 * app logs. Support reads state from a Hilt view model and turns it into one-shot effects: sharing
 * a log file through a chooser, relaunching the app and showing a toast. After the log share and
 * the toast it sends a clearing intent back to the view model. SupportScreen is the stateless
 * layout, passing each card click up as a callback, and the database drop first goes through a
 * confirmation dialog held in local state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButtonInfoNav
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty

/**
 * Renders the full Support composable in the light theme with an empty back handler.
 */
@Preview
@Composable
fun PreviewSupport() {
  Z5RBTTheme(darkTheme = false) { Support {} }
}

@Composable
fun Support(
  modifier: Modifier = Modifier,
  onBackPressed: () -> Unit
) {
  val supportVM: SupportVM = hiltViewModel()
  val state = supportVM.state.collectAsStateWithLifecycle().value
  val fileLogs: File? = state.fileLogs
  val ctx = LocalContext.current
  // Set only when the user taps share, so a log file already present in state does not open the
  // chooser on its own, for example after recomposition.
  val isShowClipboard = remember { mutableStateOf(false) }
  // Runs each time the view model publishes a different file; the flag is cleared first so the
  // same request cannot open the chooser twice.
  LaunchedEffect(fileLogs) {
    if (fileLogs != null && isShowClipboard.value) {
      isShowClipboard.value = false
      // The authority is the package name plus ".provider", and FileProvider requires it to match
      // the provider declared for this app.
      val uri: Uri =
        FileProvider.getUriForFile(
          ctx,
          ctx.applicationContext.packageName + ".provider",
          fileLogs,
        )
      val shareIntent: Intent =
        Intent(Intent.ACTION_SEND).apply {
          this.putExtra(Intent.EXTRA_STREAM, uri)
          // Lets the app chosen in the chooser read the content URI without holding storage
          // permissions of its own.
          this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          this.setType("text/*")
        }
      val shareTextIntent = Intent.createChooser(shareIntent, null)
      ContextCompat.startActivity(ctx, shareTextIntent, null)
      // Sent after the chooser has been started.
      supportVM.processIntents(SupportIntent.ClearedFile)
    }
  }
  val isShowRestart = state.restartApp
  // Keyed on restartApp, and the body rereads that flag, so the effect restarts the app only when
  // it becomes true.
  LaunchedEffect(isShowRestart) {
    if (state.restartApp) {
      // Relaunch the app from its launcher activity and kill the current process
      val pm = ctx.packageManager
      val intent = pm.getLaunchIntentForPackage(ctx.packageName)
      intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
      ctx.startActivity(intent)
      // The launch intent is started before the process is killed, so the new instance begins with
      // a fresh process.
      android.os.Process.killProcess(android.os.Process.myPid())
    }
  }
  val isToast = state.showToast
  val toastMess = state.toastMess
  // Keyed on both the flag and the message, so a new message shows a toast even when the flag was
  // already true.
  LaunchedEffect(isToast, toastMess) {
    if (state.showToast && state.toastMess.isNotEmpty()) {
      Toast.makeText(ctx, state.toastMess.asString(ctx), Toast.LENGTH_SHORT).show()
      // Sent after the toast is shown.
      supportVM.processIntents(SupportIntent.ClearedToast)
    }
  }
  // Confirming sends DropDb with the context, and only dismissing resets this flag.
  val clearDbDialogOpen = remember { mutableStateOf(false) }
  if (clearDbDialogOpen.value) {
    DialogMess(
      mess = stringResource(R.string.support_clear_db_mess),
      headerText = stringResource(R.string.support_clear_db_header),
      onConfirm = { supportVM.processIntents(SupportIntent.DropDb(ctx)) },
      onDismiss = { clearDbDialogOpen.value = false }
    )
  }
  SupportScreen(
    modifier = modifier,
    onBackPressed = onBackPressed,
    onClearedCash = { supportVM.processIntents(SupportIntent.ClearedCash) },
    onDropDB = { clearDbDialogOpen.value = true },
    onShareLogs =
      {
        isShowClipboard.value = true
        supportVM.processIntents(SupportIntent.ShareLogs)
      }
  )
}

/**
 * Holds no state, and all three actions are passed in as callbacks.
 */
@Composable
internal fun SupportScreen(
  modifier: Modifier = Modifier,
  onBackPressed: () -> Unit,
  onClearedCash: () -> Unit,
  onDropDB: () -> Unit,
  onShareLogs: () -> Unit
) {
  Column(
    modifier = modifier.fillMaxSize().background(brushBackground),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    CVHeader(headerText = stringResource(R.string.support_title), onBackListener = onBackPressed)
    // Each card gets the same top padding, and none of them is blocked.
    CvItemBlockCard(
      modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp))
    ) {
      CVButtonInfoNav(
        headerText = stringResource(R.string.support_clear_db),
        colorItem = red,
        itemImage = R.drawable.ic_database_off,
        additionalText = stringResource(R.string.support_clear_db_hint),
        onItemClickListener = onDropDB,
        isBlocked = false
      )
    }
    CvItemBlockCard(
      modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp))
    ) {
      CVButtonInfoNav(
        headerText = stringResource(R.string.support_clear_cache),
        colorItem = yellow,
        itemImage = R.drawable.ic_cleared,
        additionalText = stringResource(R.string.support_clear_cache_hint),
        onItemClickListener = onClearedCash,
        isBlocked = false
      )
    }
    CvItemBlockCard(
      modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp))
    ) {
      CVButtonInfoNav(
        headerText = stringResource(R.string.support_send_logs),
        colorItem = green,
        itemImage = R.drawable.ic_logs_device,
        additionalText = stringResource(R.string.support_send_logs_hint),
        onItemClickListener = onShareLogs,
        isBlocked = false
      )
    }
  }
}
