package ru.lanvidex.z5rbt.data.repository.db.entity

/**
 * Room stores these values by name. KeyDao queries compare against 'DELETE' and 'UPDATE', so
 * renaming a constant breaks them.
 */
enum class Crud {
    CREATE,   // Создать
    DELETE,   // Удалить
    UPDATE    // Обновить
}
