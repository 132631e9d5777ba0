/*
 * Passes a CommandToDevice unchanged to the injected ConnectionRepository's onSendCommand; execute
 * suspends until that call returns and then yields Unit.
 */
package ru.lanvidex.z5rbt.domain.usecase.gw

import javax.inject.Inject
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class OnSendCommandUseCase @Inject constructor(private val repo: ConnectionRepository): UseCase<CommandToDevice, Unit> {
    override suspend fun execute(param: CommandToDevice) {
        repo.onSendCommand(param)
    }
}
