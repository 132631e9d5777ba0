/*
 * Reports whether the stored theme mode is DARK by taking the first value of the repository's
 * themeMode flow. Any other mode yields false.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.usecase.UseCase

class ThemeIsDarkUseCase @Inject constructor(private var repo: DataStoreRepository) :
    UseCase<Void?, Boolean> {
    override suspend fun execute(param: Void?): Boolean {
        return repo.themeMode().first() == AppThemeMode.DARK
    }
}
