/*
 * Translates between app-level device commands and the encrypted MQTT traffic of one access
 * controller. Commands enter through onHandleCommand, which records each one as the last command,
 * updates the local DbRepository and asks ManagerCommand to send requests. ManagerCommand hands
 * each outgoing message back through a callback that encrypts it with the device's AES key and
 * publishes it. Incoming messages enter through onReadPublish: they are decrypted, routed by their
 * first topic segment to a TopicCommandHandler and turned into a CommandResult, which
 * onHandleResponse applies to the database and reports through onResponse. The last command is
 * shared state that decides how replies are read, and onReadPublish must run before any encryption
 * because it sets the device whose key is used.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server

import android.content.Context
import java.lang.ref.WeakReference
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.crypto.AesCcm
import ru.lanvidex.z5rbt.data.entity.EmptyMessageMqtt
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerCommand
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.packages.ManagementReadPackages
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.packages.ManagementWritePackages
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.update.UpdateManagement
import ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction.CommandDirectionHandler
import ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction.DataDirectionHandler
import ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction.EvtDirectionHandler
import ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction.TopicCommandHandler
import ru.lanvidex.z5rbt.data.repository.gw.tools.getKeysFromBytes
import ru.lanvidex.z5rbt.data.repository.gw.tools.getMessageKeyAdd
import ru.lanvidex.z5rbt.data.repository.gw.tools.getMessageKeyDell
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.data.utils.extensional.boolean
import ru.lanvidex.z5rbt.data.utils.file_utils.getFileFromCache
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DiagnosticDeviceDto
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.entity.appItem.toMessage
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.repository.DbRepository

/**
 * All output leaves through the constructor callbacks: UI replies, subscription and boot-mode
 * changes, log entries, outgoing MQTT messages and coding errors.
 */
class LocalServer(
    private var db: DbRepository,
    private var weakContext: WeakReference<Context>,
    private val onResponse: (DeviceResponseDto) -> Unit,
    private val onFinishSubscribe: (DeviceDto) -> Unit,
    private val onChangeModeBoot: (DeviceDto) -> Unit,
    private val onLogging: (BaseLogDto) -> Unit,
    private val onPublishMessage: (MqttMessage) -> Unit,
    private var onCodingError: (AppMessage) -> Unit
) {
    /**
     * Set on every onReadPublish and replaced with updated version fields after a status reply;
     * getMessageMqtt reads its UUID and AES key, so encrypting before the first onReadPublish
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var device: DeviceDto
    private var lastCommand: LastCommand = LastCommand()
    /**
     * commandToDevice decides how replies are read in onHandleResponse and what isFinishedLogic
     * starts next; topic holds the topic of the last published message, starting at "sts", and is
     * passed to isPhoneSending.
     */
    class LastCommand(
        var commandToDevice: CommandToDevice? = null,
        var topic: String? = "sts"
    )

    /**
     * The lambdas read managerCommand only when called, so they work although managerCommand is
     * initialized below, as long as UpdateManagement does not call them while it is being
     * constructed.
     */
    private val updateManagement = UpdateManagement(
        onStartUpdate = { managerCommand.onFmwStart(it) },
        onNextChunk = { managerCommand.onFmwNextChunk(it) },
    )

    /**
     * An EmptyMessageMqtt from ManagerCommand marks the end of its sequence and runs
     * isFinishedLogic; any other message is first encrypted with the counter ManagerCommand
     * supplies.
     */
    private val managerCommand = ManagerCommand (
        onPublishMessage = { mes, counter ->
            when (mes){
                is EmptyMessageMqtt -> isFinishedLogic()
                else -> {
                    val message = getMessageMqtt(true, mes, counter)
                    // A failed encryption publishes nothing and only releases the busy state; the
                    // error was already reported inside getMessageMqtt.
                    if (message == null) {
                        clearQue()
                    } else {
                        // Recorded before publishing, so the next incoming message is checked by
                        // isPhoneSending against the topic just sent.
                        lastCommand.topic = mes.topic
                        onPublishMessage(message)
                    }
                }
            }
        }
    )

    /**
     * A null chunk means every key package was written, which ends the sequence the same way an
     * empty message does.
     */
    private val managementWritePackages = ManagementWritePackages(
        onNextChunk = {
            if (it == null) {
                isFinishedLogic()
            } else {
                managerCommand.updatePackageKeys(it)
            }
        }
    )

    /**
     * A null package number means reading is complete and runs the same finishing logic.
     */
    private val managementReadPackages = ManagementReadPackages(
        onNextPackage = {
            if (it == null) {
                isFinishedLogic()
            } else {
                managerCommand.readPackageKeyById(it)
            }
        }
    )

    /**
     * Checked in order by onReadPublish; the first handler whose canHandle accepts the direction
     * segment handles the message.
     */
    private val handlers: Array<TopicCommandHandler> = arrayOf(
        DataDirectionHandler(),
        EvtDirectionHandler(),
        CommandDirectionHandler()
    )

    /**
     * Releases ManagerCommand, then starts a KeyCount for the same device after key-changing
     * commands. Because onHandleCommand records that KeyCount as the last command, the following
     * OnReadKeysCount reply is reported as counts instead of starting another package read.
     */
    private fun isFinishedLogic() {
        managerCommand.updateBusy()
        when (val lc = lastCommand.commandToDevice) {
            is CommandToDevice.WriteDbKeys -> {
                onHandleCommand(CommandToDevice.KeyCount(lc.deviceDto))
            }
            is CommandToDevice.ReadKeys -> {
                // Pairs with the setKeysDeleted call made when ReadKeys started; removeDeletedKeys
                // runs only once the last package has been read.
                lc.deviceDto?.let { db.removeDeletedKeys(it) }
                onHandleCommand(CommandToDevice.KeyCount(lc.deviceDto))
            }
            is CommandToDevice.ClearKeysDb -> {
                onHandleCommand(CommandToDevice.KeyCount(lc.device))
            }
            is CommandToDevice.RemoveKey -> {
                onHandleCommand(CommandToDevice.KeyCount(lc.deviceDto))
            }
            is CommandToDevice.AddKey -> {
                onHandleCommand(CommandToDevice.KeyCount(lc.deviceDto))
            }
            is CommandToDevice.ChangeKey -> {
                onHandleCommand(CommandToDevice.KeyCount(lc.deviceDto))
            }
            else -> {
                // Other commands have no follow-up, so the progress indicator is hidden.
                onResponse(DeviceResponseDto.OnShowProgress(null, false))
            }
        }
    }

    /**
     * Unlike isFinishedLogic, this only releases the busy state and starts no follow-up command.
     */
    private fun clearQue() {
        managerCommand.updateBusy()
    }

    /**
     * The firmware-mode topics are checked before the isPhoneSending filter. For example,
     * "<uuid>/cmd/fmw/btl" leaves "cmd/fmw/btl" after the prefix and reports the device as being
     * in boot mode, even if the message is later dropped.
     */
    fun onReadPublish(mess: MqttMessage, deviceDto: DeviceDto) {
        device = deviceDto
        managerCommand.updatePreTopic(mess.topic, deviceDto.deviceUUid)
        val restMessage = mess.topic.substringAfter("${device.deviceUUid.lowercase()}/")
        when {
            restMessage == "cmd/fmw/btl" -> onChangeModeBoot(device.copy(modeBoot = true))
            restMessage == "cmd/fmw/apl" -> onChangeModeBoot(device.copy(modeBoot = false))
        }
        // Messages rejected by isPhoneSending for the last published topic are dropped before
        // decryption and leave the busy state untouched.
        if (!isPhoneSending(lastCommand.topic?: "", mess.topic, deviceDto)) {
            return
        }
        // Decryption uses no counter; a null result has already raised a coding error and is only
        // logged here as dropped.
        val readTopic = getMessageMqtt(false, mess, 0)
        if (readTopic == null) {
            onLogging(InfoLogDto(place = "LocalServer.onReadPublish", message = "не расшифровано, сообщение отброшено: ${mess.topic}"))
            return
        }
        onLogging(InfoLogDto(place = "LocalServer.onReadPublish", message = "last topic -> ${lastCommand.topic},  read topic -> ${readTopic.topic}  "))
        // topic after the device id: direction/subject/action
        val topicParts = readTopic.topic.substringAfter("${device.deviceUUid.lowercase()}/").split("/")
        // split never returns an empty list, so topicParts[0] always exists; subject and action
        // become null when the topic is shorter, e.g. "cmd/fmw" gives subject "fmw" and action
        // null.
        val handler = handlers.firstOrNull { it.canHandle(topicParts[0]) }
        if (handler != null) {
            // The payload is passed both as UTF-8 text and as raw bytes. A retained message is one
            // the broker stores and redelivers, so it leaves ManagerCommand's busy state as it is.
            onHandleResponse(
                handler.handle(
                    if (topicParts.size >= 2) topicParts[1] else null,
                    if (topicParts.size > 2) topicParts[2] else null,
                    String(readTopic.message, Charsets.UTF_8),
                    readTopic.message
                ),
                deviceDto,
                !mess.retain
            )
        } else {
            onLogging(InfoLogDto(place = "LocalServer.onReadPublish", message = "Ошибка: не найден обработчик для ${readTopic.topic}"))
        }
    }

    /**
     * Every command, null included, first clears ManagerCommand's queued commands and becomes the
     * last command, so a late reply to an earlier command is read against the new one.
     */
    fun onHandleCommand(commandToDevice: CommandToDevice?) {
        updateLastCommand(commandToDevice)
        when (commandToDevice) {
            is CommandToDevice.UpdateFmw -> {
                onResponse(DeviceResponseDto.OnStartingUpdate)
                // The firmware file is loaded from the cache by the URL in the update data;
                // UpdateManagement then drives the transfer through onStartUpdate and onNextChunk.
                updateManagement.update(commandToDevice.dataUpdate, getFileFromCache(commandToDevice.dataUpdate.urlFm))
            }

            is CommandToDevice.ResetFmw -> {
                clearedUpdate()
                onResponse(DeviceResponseDto.OnResetUpdate)
            }

            is CommandToDevice.ChangeModeFm -> {
                // Without a device, nothing is sent and no progress is shown.
                if (commandToDevice.device != null) {
                    onResponse(DeviceResponseDto.OnShowProgress(AppMessage.Code(MessageCode.RECONNECTION), true))
                    managerCommand.changeModeFm()
                }
            }
            is CommandToDevice.ReadConfiguration -> {
                val configuration = commandToDevice
                // An offline device is answered from the stored configuration; if none is stored,
                // no response is sent.
                if (configuration.deviceDto.isOnline) {
                    managerCommand.readConfiguration()
                } else {
                    val config = db.getConfig(configuration.deviceDto)
                    if (config != null) {
                        onResponse(DeviceResponseDto.ConfigurationResponse(configuration = config))
                    }
                }
            }

            is CommandToDevice.ChangeConfiguration -> {
                val configuration = commandToDevice
                configuration.config.also {
                    // Stored first with the flag false; the device's OnConfigRead reply stores it
                    // again with true.
                    db.updateConfig(configuration.deviceDto, it, false)
                    if (configuration.deviceDto.isOnline) {
                        managerCommand.changeConfiguration(configuration.config)
                    } else {
                        onResponse(DeviceResponseDto.ConfigurationResponse(configuration = it))
                    }
                }
            }

            is CommandToDevice.KeyCount -> {
                val device = commandToDevice.deviceDto
                // A missing or offline device gets no request and no response.
                if (device != null && device.isOnline) {
                    managerCommand.readKeyList()
                }
            }

            is CommandToDevice.RenameKey -> {
                commandToDevice.apply {
                    if (deviceDto != null) {
                        db.updateNameKey(keyDto, deviceDto)
                    }
                }
            }

            is CommandToDevice.ChangeKey -> {
                commandToDevice.apply {
                    if (deviceDto != null) {
                        // The name and the target are the fields the editor changes on a stored key.
                        db.updateNameKey(keyDto, deviceDto)
                        db.updateKey(keyDto, deviceDto)
                        managerCommand.writeKey(keyDto)
                    }
                }
            }

            is CommandToDevice.AddKey -> {
                commandToDevice.apply {
                    if (deviceDto != null) {
                        // The key written to the device is the one returned by addKey, not the
                        // input; a null result sends nothing.
                        val key = db.addKey(keyDto, deviceDto)
                        if (key != null) {
                            managerCommand.writeKey(key)
                        }
                    }
                }
            }

            is CommandToDevice.RemoveKey -> {
                commandToDevice.apply {
                    if (deviceDto != null) {
                        // The key is only flagged here; it is deleted from the database when the
                        // device answers with status "del" for the same uid.
                        db.setKeyDeleted(deviceDto, keyDto)
                        managerCommand.removeKey(keyDto)
                    }
                }
            }

            is CommandToDevice.ReadKeys -> {
                commandToDevice.apply {
                    if (deviceDto != null) {
                        // Every stored key is flagged before the device list is read;
                        // removeDeletedKeys runs later from isFinishedLogic or on a zero key
                        // count.
                        db.setKeysDeleted(deviceDto)
                        managerCommand.readKeyList()
                    }
                }
            }

            is CommandToDevice.VerifyKey -> onResponse(DeviceResponseDto.NotRealized)

            is CommandToDevice.RenameToDevice -> {
                onResponse(DeviceResponseDto.NotRealized)
            }
            is CommandToDevice.Reboot -> {
                // Rebooting is reported as soon as the request is handed to ManagerCommand,
                // without waiting for a reply.
                managerCommand.rebootDevice()
                onResponse(DeviceResponseDto.Rebooting)
            }
            is CommandToDevice.GetDiagnosticDevice -> {
                managerCommand.getDiagnostic()
            }
            is CommandToDevice.ClearKeysDb -> {
                managerCommand.clearDeviceKeys()
                // The device is asked to clear its keys before the local keys are removed; with a
                // null device, only the device request is made.
                commandToDevice.device?.let { db.removeKeysByDevice(it) }
            }
            is CommandToDevice.WriteDbKeys -> {
                // A null device yields an empty list, which is still passed to startWriteKeys.
                val keys = commandToDevice.deviceDto?.let { db.getAllKeysDevice(it) }
                managementWritePackages.startWriteKeys(keys.orEmpty())
            }
            null -> {}
        }
    }

    /**
     * Returns every manager to its initial state and replaces lastCommand, so topic goes back to
     * "sts"; this path calls destroyCommands, while updateLastCommand only calls clearCommands.
     */
    fun clearState() {
        logging("LocalServer.clearState")
        managerCommand.destroyCommands()
        updateManagement.clearedUpdate()
        managementWritePackages.reset()
        managementReadPackages.reset()
        lastCommand = LastCommand()
    }

    /**
     * Drops the update state locally and tells ManagerCommand to abort the firmware transfer.
     */
    private fun clearedUpdate() {
        updateManagement.clearedUpdate()
        managerCommand.onFmwAbort()
    }

    private fun updateLastCommand(commandToDevice: CommandToDevice?) {
        managerCommand.clearCommands()
        lastCommand.commandToDevice = commandToDevice
    }

    /**
     * Applies a parsed reply to the database and UI according to its type, and often according to
     * the last command. It then releases ManagerCommand's busy state unless releaseQueue is false;
     * a null result changes nothing else but still releases it.
     */
    private fun onHandleResponse(comm: CommandResult? , device: DeviceDto, releaseQueue: Boolean = true) {
        when (comm) {
            is CommandResult.OnGetStatusDevice -> {
                managerCommand.launchManager()
                // bt equal to "btl" means bootloader mode. In that mode vr fills bootLoaderVer and
                // the stored firmware and hardware versions are kept. Otherwise vr fills
                // firmwareVer, rv fills hardwareVer and bootLoaderVer is kept. A missing vr or rv
                // becomes an empty string.
                val isBoot = comm.bt == "btl"
                val firmwareVersion = if (!isBoot) comm.vr?: "" else device.firmwareVer
                val bootVersion = if (!isBoot) comm.rv?: "" else device.hardwareVer
                val hardwareVersion = if (isBoot) comm.vr?: "" else device.bootLoaderVer
                val status = comm.sr
                this.device = device.copy(
                    bootLoaderVer = hardwareVersion,
                    firmwareVer = firmwareVersion,
                    hardwareVer = bootVersion,
                    isBootloader = isBoot,
                )
                // The updated device is saved, passed to onFinishSubscribe and used by later
                // encryption.
                db.saveDevice(this.device)
                onFinishSubscribe(this.device)
            }

            is CommandResult.OnFmwReady -> {
                // The percentage is the chunk index times 100 over the last index, e.g. chi 5 with
                // 11 chunks gives 500 / 10 = 50. The divisor is at least 1, and a null chi reports
                // 0 and resumes from chunk 0.
                onResponse(DeviceResponseDto.OnUpdateFmPercent(comm.chi?.times(100)?.div((updateManagement.sizeChunks - 1).coerceAtLeast(1))?:0))
                updateManagement.onGetNextChunk(comm.chi ?: 0)
            }

            is CommandResult.OnFmwSuccess -> {
                managerCommand.onFmwSuccess()
                onResponse(DeviceResponseDto.OnFinishUpdate)
            }
            is CommandResult.OnConfigRead -> {
                val config = comm.let { response ->
                    val mode = response.mode
                    val blDevDisable = response.ritf
                    val buzLocalBtnDisable = response.ltype
                    val timeOn = response.otmt_01s
                    val buzOnRead = response.bzr
                    val bleOnRead = response.ble_card
                    val hmodeOn = response.hmode
                    val hltypeOn = response.hltype

                    // A missing flag counts as false; a present one is converted with the boolean
                    // extension.
                    val buzOn = if (buzOnRead != null) buzOnRead.boolean else false
                    val bleOn = if (bleOnRead != null) bleOnRead.boolean else false
                    val hmodeOn2 = if (hmodeOn != null) hmodeOn.boolean else false
                    val hltypeOn2 = if (hltypeOn != null) hltypeOn.boolean else false

                    ACConfigDto.createConfig(
                        mode,
                        blDevDisable,
                        buzLocalBtnDisable,
                        timeOn,
                        buzOn,
                        bleOn,
                        hmodeOn2,
                        hltypeOn2
                    )
                }
                // After a read, the config is stored only if none was stored yet; after a change
                // it is always stored. Both cases use the flag true.
                if (this.lastCommand.commandToDevice is CommandToDevice.ReadConfiguration
                    && db.getConfig(device) == null
                ) {
                    db.updateConfig(device, config, true)
                }
                if (this.lastCommand.commandToDevice is CommandToDevice.ChangeConfiguration){
                    db.updateConfig(device, config, true)
                }
                onResponse(DeviceResponseDto.ConfigurationResponse(configuration = config))
            }
            is CommandResult.OnReadBleCfg -> {
                // BLE configuration answers are not handled
            }
            is CommandResult.OnReadKeyPackageCount -> {
                // A missing pc counts as 0, which passes -1 to setSizePackages; pc 4 passes 3.
                val countPackage = comm.pc ?: 0
                if (countPackage >= 0) {
                    managementReadPackages.setSizePackages(countPackage - 1)
                }
            }

            is CommandResult.OnReadPackageKeys -> {
                // Unparsable bytes drop the reply; the queue is still released at the end of this
                // method.
                val keys = getKeysFromBytes(comm.byteArray)
                // The first value is the package number. With size 5, package 2 gives 200 / 4 = 50
                // percent. The keys are stored before that number is passed to getNextPackage.
                keys?.let {
                    val intNumPackage = it.first.toInt()
                    val progress = (intNumPackage * 100) / (managementReadPackages.size - 1).coerceAtLeast(1)
                    onResponse(DeviceResponseDto.OnUpdatePercentLoading(progress, AppMessage.Code(MessageCode.READ_KEYS), true))
                    db.updateKeysList(it.second, device)
                    managementReadPackages.getNextPackage(intNumPackage)
                }
            }

            is CommandResult.OnReadKeysCount -> {
                // Missing counts become 0. While KeyCount is the last command, the counts are only
                // reported. Otherwise a positive count starts a package read, and a zero count
                // after ReadKeys purges the flagged keys at once, since no package will arrive.
                val count = comm.cc ?: 0
                val countDevice = comm.ccm ?: 0
                if (lastCommand.commandToDevice is CommandToDevice.KeyCount) {
                    onResponse(DeviceResponseDto.OnKeyCount(count, countDevice))
                } else {
                    if (count > 0) {
                        managerCommand.readKeyCountPackage(count)
                    }
                    if (count == 0 && lastCommand.commandToDevice is CommandToDevice.ReadKeys) {
                        db.removeDeletedKeys(device)
                        onResponse(DeviceResponseDto.ReloadingKeyDb)
                    }
                }
            }

            is CommandResult.OnKeyAdded -> {
                // Replies are ignored unless AddKey is the last command. The stored key is updated
                // only on status "ad" when the returned uuid contains the key uid, but the mapped
                // message is sent for any status.
                if (lastCommand.commandToDevice is CommandToDevice.AddKey) {
                    if (comm.osts == "ad" && (comm.uuid ?: "").contains((lastCommand.commandToDevice as CommandToDevice.AddKey).keyDto.uid)) {
                        db.updateKey((lastCommand.commandToDevice as CommandToDevice.AddKey).keyDto, device)
                    }
                    onResponse(DeviceResponseDto.OnMessageFromDevice(AppMessage.Code(getMessageKeyAdd(comm.osts))))
                }
            }
            is CommandResult.OnKeyRemoved -> {
                // Deletion needs status "del" and an exact uid match, unlike the substring match
                // used for added keys.
                if (lastCommand.commandToDevice is CommandToDevice.RemoveKey) {
                    if (comm.osts == "del" && ((comm.uuid ?: "") == (lastCommand.commandToDevice as CommandToDevice.RemoveKey).keyDto.uid)
                    ) {
                        db.deleteKey((lastCommand.commandToDevice as CommandToDevice.RemoveKey).keyDto, device)
                    }
                    onResponse(DeviceResponseDto.OnMessageFromDevice(AppMessage.Code(getMessageKeyDell(comm.osts))))
                }
            }
            is CommandResult.OnAddPackageKey -> {
                // Progress is taken before advancing, e.g. counter 3 with 7 packages gives 300 / 6
                // = 50. Nothing is reported once getNextPackage leaves the list empty.
                var progress = (managementWritePackages.counter * 100) / (if (managementWritePackages.list.size-1 >0)  managementWritePackages.list.size-1 else 1)
                managementWritePackages.getNextPackage()
                if (managementWritePackages.list.isNotEmpty()) {
                    logging("managementWritePackages ${managementWritePackages.list.size}")
                    onResponse(DeviceResponseDto
                        .OnUpdatePercentLoading(
                            progress,
                            AppMessage.Code(MessageCode.WRITE_KEYS), true))
                }
            }
            is CommandResult.MessageDataSys -> {}
            is CommandResult.OnFmwError -> {}
            is CommandResult.OnCommandNoneReleased -> {}
            is CommandResult.OnMessageEvt -> {}
            is CommandResult.MessageEvtCfg -> {}
            is CommandResult.MessageEvtSys -> {}
            is CommandResult.OnMessageData -> {}
            is CommandResult.OnMessageDataCfg -> {}
            is CommandResult.OnMessageCmd -> {}
            is CommandResult.AnswerOnCommand -> {}
            is CommandResult.OnGetDiagnosticsDevice -> {
                // Missing voltage and current readings become 0.
                onResponse(DeviceResponseDto.DiagnosticResponse(diag =
                    DiagnosticDeviceDto(
                        u = comm.pmv ?: 0,
                        aLock = comm.lcma ?: 0,
                        aBoard = comm.bcma ?: 0,
                        stateDoor = comm.din.boolean,
                        stateExit = comm.ein.boolean,
                        jumper = comm.jmp
                    )
                ))
            }
            is CommandResult.OnCardVerified -> {
                // A missing granted value counts as not granted.
                onResponse(DeviceResponseDto.KeyVerified(status =
                    comm.granted ?: false
                ))
            }
            null -> {}
        }
        if (releaseQueue) {
            managerCommand.updateBusy()
        }
    }

    /**
     * Encrypts for sending or decrypts on receipt with the device UUID and AES key; only
     * encryption takes the counter. Unencrypted messages pass through as they are. Each error
     * lambda logs to the database and reports ENCRYPTION_ERROR, and a null payload makes this
     * method return null.
     */
    private fun getMessageMqtt(
        isEncoding: Boolean,
        mess: MqttMessage,
        counter: Int,
    ): MqttMessage? {
        val message: ByteArray? = when{
            !mess.isEncrypted -> mess.message
            isEncoding -> AesCcm.encrypt(
                payload = mess.message,
                uid = device.deviceUUid,
                aesKey = device.aes,
                counter = counter
            ) {
                db.updateLog(InfoLogDto(place = "LocalServer.getMessageMqtt.encryptCCM", message = it))
                onCodingError(MessageCode.ENCRYPTION_ERROR.toMessage())
            }
            else -> AesCcm.decrypt(
                payload = mess.message,
                uid = device.deviceUUid,
                aesKey = device.aes,
            ) {
                db.updateLog(InfoLogDto(place = "LocalServer.getMessageMqtt.decryptCCM", message = it))
                onCodingError(MessageCode.ENCRYPTION_ERROR.toMessage())
            }
        }
        // The rebuilt message keeps the topic, QoS and retain flag, so onReadPublish's retain
        // check still sees the flag the broker sent.
        return if (message != null) MqttMessage(mess.topic, message, mess.qos, mess.retain) else null
    }
}
