/*
 * Defines a closed set of result types for command replies and events, each holding its decoded
 * values as mutable fields, most of them nullable. Because the class is sealed, a `when` over
 * CommandResult can be exhaustive, so adding a subclass breaks such `when` expressions until they
 * handle it. Data subclasses get equality, copy and toString generated from their constructor
 * fields.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server

sealed class CommandResult {

    /**
     * Both fields are non-null, unlike most results, so a value must be supplied for each at
     * construction.
     */
    data class OnCommandNoneReleased(var log:String, var mess:String):CommandResult()

    /**
     * Every field is nullable, so a consumer must handle null for each one, and granted has three
     * states: true, false or null.
     */
    data class OnCardVerified(var uid: String?, var type: String?, var access: String?, var granted: Boolean?) :
        CommandResult()

    data class OnReadKeyPackageCount(var pc: Int?, var cs: Int?) : CommandResult()

    /**
     * A singleton with no payload, so it is matched with `is` or by identity rather than by its
     * contents.
     */
    object OnAddPackageKey : CommandResult()

    /**
     * Data class equality and hashCode use the array reference, not its contents, so two results
     * with equal bytes compare unequal.
     */
    data class OnReadPackageKeys(var byteArray: ByteArray) : CommandResult()

    data class OnGetStatusDevice(var ml:String?, var bt:String?, var vr:String?, var rv:String?, var sr:String?):CommandResult()

    data class OnGetDiagnosticsDevice(var pmv:Int?, var lcma:Int?, var bcma:Int?, var din:Int?, var ein:Int?, var jmp:Int?):CommandResult()

    data class OnConfigRead(var mode: String?,
                       var ritf: String?,
                       var ble_card: Int?,
                       var ltype: String?,
                       var otmt_01s:Int?,
                       var bzr:Int?,
                       var hmode:Int?,
                       var hltype:Int?):CommandResult()

    data class MessageEvtCfg(var mess:String):CommandResult()

    data class MessageEvtSys(var mess:String):CommandResult()

    data class MessageDataSys(var mess:String):CommandResult()

    data class OnKeyAdded(var uuid: String?,
                     var osts:String?):CommandResult()

    data class OnKeyRemoved(var uuid: String?,
                     var osts:String?):CommandResult()

    data class OnReadKeysCount(var cc: Int?, var ccm: Int?) : CommandResult()

    data class OnFmwError(var state: String?,
                     var error_code:Int?,
                     var error_msg:String?,
                     var chunk_index:Int?,
                     var retry_count:Int?,
                     var free_heap:Int?):CommandResult()

    data class OnFmwReady(var chi: Int?) : CommandResult()

    data class OnFmwSuccess(var state: String?,
                       var chunks_received:Int?,
                       var total_size:Int?,
                       var image_hash:String?,
                       var validation_time_ms:Int?,
                       var ready_to_apply:Boolean?):CommandResult()

    data class OnMessageData(var mess:String):CommandResult()

    data class OnMessageCmd(var mess:String):CommandResult()

    data class OnMessageDataCfg(var mess:String):CommandResult()

    data class OnMessageEvt(var mess:String):CommandResult()

    data class OnReadBleCfg(var dn: String?,
                       var adn: String?,
                       var cimn: Int?,
                       var cimx: Int?,
                       var aimn: Int?,
                       var aimx: Int?) : CommandResult()

    /**
     * Fields are var, so changing one after the result is placed in a hash-based collection
     * changes its hashCode.
     */
    data class AnswerOnCommand(var topic: String) : CommandResult()
}
