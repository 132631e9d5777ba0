package ru.lanvidex.z5rbt.data.entity.net

import com.google.gson.annotations.SerializedName

/**
 * The answer of getdevicestatus: the controller's AES key (hex), whether the user may use it,
 * its name and whether it is linked to an account.
{
"code": 0,
"result": "success",
"aeskey": "00112233445566778899aabbccddeeff",
"access": true,
"name": "Door 1",
"linked": true
}
 */
class AesMessage(
        @SerializedName("code") val code: Int?,
        @SerializedName("result") val result: String?,
        @SerializedName("aeskey") val aeskey: String?,
        @SerializedName("access") val access: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("linked") val linked: Boolean?
)
