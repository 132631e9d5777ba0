/*
 * Builds the form for issuing a passage. The user enters an optional name, picks a device and then
 * one of that device's keys from two dropdowns, types a phone number or picks one from contacts,
 * and can set start and end dates through picker dialogs. EditPassageScreen gets the view model
 * and sends it the splash state and the screen-creation event as intents. It also shows the view
 * model's toast messages and passes its state down to the stateless EditPassage. All form input
 * stays in state remembered inside EditPassage, and one OrderPassageDto is sent to the view model
 * only when the issue button is pressed with a device, a key and a phone set and with dates that
 * isDayBetween accepts.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceWithKeysBleDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.dialog.DateTimePickerDialog
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.components.PassageDateField
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.components.DropDown
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.CVBlockWithHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.PhoneInput
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel
import ru.lanvidex.z5rbt.presentation.ui.widget.toKeyDisplay
import ru.lanvidex.z5rbt.presentation.utils.UiText
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.emptyDevice
import ru.lanvidex.z5rbt.presentation.utils.emptyOrderPassage
import ru.lanvidex.z5rbt.presentation.utils.getDay1Years
import ru.lanvidex.z5rbt.presentation.utils.getDayToday
import ru.lanvidex.z5rbt.presentation.utils.isDayBetween
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Preview with one device that holds one key, so each dropdown has one row besides the "not
 * specified" row; every callback does nothing.
 */
@ScreenPreviews
@Composable
fun TestEditPassage() {
    Z5RBTTheme {
        EditPassage(
            vs = PassageEditVS.initial().copy(
                devicesWithKey = listOf(
                    DeviceWithKeysBleDto(
                        deviceDto = emptyDevice().copy(
                            name = "Test Lock 1",
                            deviceUUid = "5de2554f-e667-488a-9190-0ede67e43ac6"
                        ),
                        keys = listOf(
                            KeyDto(
                                uid = "6de2554f-e667-488a-9190-0ede67e43ac7",
                                name = "Test Key 1"
                            )
                        )
                    )
                )
            ),
            onBackPressed = {},
            onOrderingCertificate = {},
            onShowToast = {}
        )
    }
}

@Composable
fun EditPassageScreen(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    splashState: SplashVS
) {
    // Captured here because the toast below needs a Context both to resolve the UiText and to show
    // itself.
    val context = LocalContext.current
    val vm: PassageEditVM = hiltViewModel()
    val vsFVM by vm.state.collectAsStateWithLifecycle()
    // Sent again each time the splash state changes, so the view model state carries the splashVS
    // that the header later receives through vs.
    LaunchedEffect(splashState) { vm.processIntents(PassageEditIntent.UpdateState(splashState)) }
    // Keyed on both the flag and the message, so a new message still fires while the flag stays
    // true. An empty message is skipped even when the flag is set, and ClearedToast is sent right
    // after each toast that is shown.
    LaunchedEffect(vsFVM.showToast, vsFVM.toastMess) {
        if (vsFVM.showToast && vsFVM.toastMess.isNotEmpty()) {
            Toast.makeText(context, vsFVM.toastMess.asString(context), Toast.LENGTH_SHORT).show()
            vm.processIntents(PassageEditIntent.ClearedToast)
        }
    }
    // Only ON_CREATE is handled, so OnStartScreen goes out once per creation of the hosting
    // lifecycle and every other event is ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                vm.processIntents(PassageEditIntent.OnStartScreen)
            }
            else -> {}
        }
    }
    // The inner screen's callbacks are turned into intents here; back navigation is the only
    // callback passed through unchanged.
    EditPassage(
        modifier = modifier,
        vs = vsFVM,
        onBackPressed = onBackPressed,
        onOrderingCertificate = { vm.processIntents(PassageEditIntent.OrderingCertificate(it)) },
        onShowToast = { vm.processIntents(PassageEditIntent.ShowToast(it)) }
    )
}

@Composable
private fun EditPassage(
    modifier: Modifier = Modifier,
    vs: PassageEditVS,
    onBackPressed: () -> Unit,
    onOrderingCertificate: (OrderPassageDto) -> Unit,
    onShowToast: (UiText) -> Unit
) {
    // Selected device as (display name, deviceUUid). An empty second value means no device is
    // chosen, and the "not specified" row gives exactly that because its second value is "".
    val devices = remember { mutableStateOf(Pair("", "")) }
    val notSpecified = Pair(stringResource(R.string.common_not_specified), "")
    val keyHint = stringResource(R.string.key_hint)
    // Example: devices A and B give three rows: not specified, (A's name, A's UUID) and (B's name,
    // B's UUID). The list is rebuilt when devicesWithKey changes.
    val allDevices = remember(vs.devicesWithKey, notSpecified) {
        listOf(notSpecified) + vs.devicesWithKey.map { 
            Pair(it.deviceDto.name, it.deviceDto.deviceUUid) 
        }
    }
    // Keys of the device whose UUID matches the current selection. With no selection, or a UUID
    // that matches nothing, only the "not specified" row is left. A key with an empty name is
    // labelled with keyHint, but its uid is still kept as the value.
    val keyesOnDevices = remember(vs.devicesWithKey, devices.value.second, notSpecified, keyHint) {
        val selectedDevice = vs.devicesWithKey.find { it.deviceDto.deviceUUid == devices.value.second }
        listOf(notSpecified) + (selectedDevice?.keys ?: emptyList()).map { 
            Pair(it.name.ifEmpty { keyHint }, it.uid) 
        }
    }
    // Holds the name, phone and date fields. Each update uses copy, so fields that are not being
    // changed keep their values.
    val orderPassage = remember { mutableStateOf(emptyOrderPassage()) }

    val context = LocalContext.current
    // Non-OK results, such as a cancelled pick, and results without a data URI are dropped
    // silently. A number that cannot be read, or that fails isSupportedPhone, shows the format
    // toast and leaves the current phone unchanged.
    val contact = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val contactUri = result.data?.data
            if (contactUri != null) {
                val phone = readContactPhone(context = context, uri = contactUri)
                val normalizedPhone = phone?.normalizeContactPhone()
                if (normalizedPhone != null && normalizedPhone.isSupportedPhone()) {
                    orderPassage.value = orderPassage.value.copy(phoneNumber = normalizedPhone)
                } else {
                    onShowToast(UiText.res(R.string.pass_edit_contact_phone_format))
                }
            }
        }
    }
    // Open state of the device dropdown (isDDOpen) and the key dropdown (isDDOpenD); the whole
    // column is blurred while either one is open.
    val isDDOpen = remember { mutableStateOf(false) }
    val isDDOpenD = remember { mutableStateOf(false) }
    // Reset on every device choice, so a key from a previously chosen device is never sent with a
    // new device.
    val selectedKeyOnDevice = remember { mutableStateOf(Pair("", "")) }
    // Evaluated on each recomposition and needs a non-empty phone, device UUID and key uid.
    // Choosing a "not specified" row empties the device or the key, which turns the button off.
    val enableButton = orderPassage.value.phoneNumber.isNotEmpty() &&
            devices.value.second.isNotEmpty() &&
            selectedKeyOnDevice.value.second.isNotEmpty()
    val dialogStartDate = remember { mutableStateOf(false) }
    val dialogEndDate = remember { mutableStateOf(false) }
    // Guard that lets onBackPressed run once per composition, even if isNavigateBack goes false
    // and then true again and relaunches the effect.
    val isBackNavigationAllowed = remember { mutableStateOf(true) }

    val keyboardController = LocalSoftwareKeyboardController.current

    LaunchedEffect(vs.isNavigateBack) {
        if (vs.isNavigateBack && isBackNavigationAllowed.value) {
            isBackNavigationAllowed.value = false
            onBackPressed()
        }
    }

    // Confirming stores the picker's value in startDay and closes the dialog; dismissing closes it
    // and leaves startDay as it was.
    if (dialogStartDate.value) DateTimePickerDialog(
        onDismiss = {
            dialogStartDate.value = false
        },
        onConfirm = {
            orderPassage.value = orderPassage.value.copy(startDay = it)
            dialogStartDate.value = false
        }
    )

    // Same flow as the start dialog, but the confirmed value goes into endDay.
    if (dialogEndDate.value) DateTimePickerDialog(
        onDismiss = {
            dialogEndDate.value = false
        },
        onConfirm = {
            orderPassage.value = orderPassage.value.copy(endDay = it)
            dialogEndDate.value = false
        }
    )
    Column(
        modifier = modifier
            .blurIf(isDDOpen.value || isDDOpenD.value)
            .background(brushBackground)
            .fillMaxSize()
    ) {
        CVHeaderWithIndication(
            headerText = stringResource(R.string.pass_edit_title),
            onBackClick = onBackPressed,
            splashState = vs.splashVS
        )
        // weight(1f) gives this scrolling section the height that is left, which keeps the issue
        // button below it at all times.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._5gkdp)
                )
        ) {
            CVBlockWithHeader(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                headerText = stringResource(R.string.pass_eit_name, stringResource(R.string.common_not_required)),
            ) {
                TextFiledWithOutLabel(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    value = orderPassage.value.name ?: "",
                    onValueChange = { orderPassage.value = orderPassage.value.copy(name = it) },
                    hint = stringResource(R.string.common_not_specified),
                    onDone = { keyboardController?.hide() },
                    backgroundColor = MaterialTheme.colorScheme.surfaceContainer
                )
            }
            CVBlockWithHeader(
                headerText = stringResource(R.string.pass_edit_lock_uuid),
            ) {
                // Choosing a device also clears the key choice, because the key list is rebuilt
                // for the new device.
                DropDown(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    dropDown = isDDOpen,
                    chooses = devices.value,
                    listDropDown = allDevices,
                    onChoose = {
                        devices.value = it
                        selectedKeyOnDevice.value = Pair("", "")
                    }
                )
            }
            CVBlockWithHeader(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                headerText = stringResource(R.string.pass_edit_key),
            ) {
                // Stays disabled until a device with a non-empty UUID is chosen. The chosen pair
                // is shown through toKeyDisplay rather than as a raw pair.
                DropDown(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                    dropDown = isDDOpenD,
                    chooses = selectedKeyOnDevice.value,
                    listDropDown = keyesOnDevices,
                    enabled = devices.value.second.isNotEmpty(),
                    onChoose = { selectedKeyOnDevice.value = it },
                    formatValue = { it.toKeyDisplay() }
                )
            }

            CVBlockWithHeader(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                headerText = stringResource(R.string.pass_edit_phone_to),
            ) {
                // Typed text is stored exactly as entered; only numbers picked from contacts are
                // normalized and checked.
                PhoneInput(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen._5gkdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp))),
                    value = orderPassage.value.phoneNumber,
                    onDone = { keyboardController?.hide() },
                    onValueChange = { orderPassage.value = orderPassage.value.copy(phoneNumber = it) },
                    backgroundColor = MaterialTheme.colorScheme.surfaceContainer,
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                keyboardController?.hide()
                                try {
                                    // A PICK on the phone content URI returns a URI for one phone
                                    // row, which readContactPhone then queries. When no app can
                                    // handle the intent, launch throws ActivityNotFoundException,
                                    // which is caught here and turned into a toast.
                                    contact.launch(
                                        Intent(
                                            "android.intent.action.PICK",
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    onShowToast(UiText.res(R.string.pass_edit_contacts_unavailable))
                                }
                            }
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_contact),
                                contentDescription = stringResource(R.string.pass_edit_from_contacts)
                            )
                        }
                    }
                )
            }

            // Shows the stored startDay, or an empty value with today's date as placeholder text;
            // a tap opens the start dialog.
            PassageDateField(
                headerText = stringResource(R.string.pass_edit_date_start, stringResource(R.string.common_not_required)),
                value = orderPassage.value.startDay ?: "",
                placeHolderText = getDayToday(),
                onClick = {
                    dialogStartDate.value = true
                }
            )

            // Placeholder text comes from getDay1Years; a tap opens the end dialog.
            PassageDateField(
                headerText = stringResource(R.string.pass_edit_date_end, stringResource(R.string.common_not_required)),
                value = orderPassage.value.endDay ?: "",
                placeHolderText = getDay1Years(),
                onClick = {
                    dialogEndDate.value = true
                }
            )
        }
        // The button can always be clicked. When enableButton is false the click does nothing, and
        // only the colour shows that state.
        CVButton(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._8gkdp),
                    top = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._8gkdp),
                    bottom = dimensionResource(R.dimen._30gkdp)
                )
                .fillMaxWidth(),
            onClick = {
                if (enableButton) {
                    // Both dates are passed as they stand, possibly null, together with the
                    // pattern. A false result shows the date-error toast and nothing is sent.
                    if (
                        isDayBetween(
                            orderPassage.value.startDay,
                            orderPassage.value.endDay,
                            "dd.MM.yyyy HH:mm"
                        )
                    ) {
                        // accessKey and objectUUID are filled in only here, from the second values
                        // of the two selections. The remembered orderPassage itself never holds
                        // them.
                        onOrderingCertificate.invoke(
                            orderPassage.value.copy(
                                accessKey = selectedKeyOnDevice.value.second,
                                objectUUID = devices.value.second
                            )
                        )
                    }else{
                        onShowToast(UiText.res(R.string.pass_edit_date_input_error))
                    }
                }
            },
            text = stringResource(R.string.pass_edit_issue),
            color = if (enableButton)
                MaterialTheme.colorScheme.primary
            else {
                // Colour shown while any of phone, device or key is still missing.
                MaterialTheme.colorScheme.onSurfaceVariant
            },
            textColor = Color.White
        )
    }
}

/**
 * Reads only the NUMBER column of the first row. It returns null when the resolver gives a null
 * cursor or the cursor has no rows, and use closes the cursor on the early return as well.
 */
private fun readContactPhone(context: Context, uri: Uri): String? {
    val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) return cursor.getString(0)
    }
    return null
}

/**
 * Example: " +7 (912) 345-67-89 " is trimmed, keeps the digits 79123456789 and returns
 * "+79123456789". The plus sign is kept only if it is the first character after trimming;
 * otherwise just the digits are returned, and isSupportedPhone then rejects them.
 */
private fun String.normalizeContactPhone(): String {
    val value = trim()
    val digits = value.filter { it.isDigit() }
    return if (value.startsWith("+")) "+$digits" else digits
}

// Only full-length numbers with the +375 or +7 prefix are accepted.
private fun String.isSupportedPhone(): Boolean {
    // The length includes the plus sign: "+375" plus 9 digits gives 13 characters, and "+7" plus
    // 10 digits gives 12. For example, "+79123456789" passes, while "+7912345678" with 11
    // characters fails.
    return when {
        startsWith("+375") -> length == 13
        startsWith("+7") -> length == 12
        else -> false
    }
}
