/*
 * Pairs one slice of an update file with its position.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.update

class ChunkedFileUpdate(var byteArray: ByteArray, var index: Int)
