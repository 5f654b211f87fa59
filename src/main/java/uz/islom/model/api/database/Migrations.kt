/*
 * Room schema migrations: 1 to 2 drops the articles table; 2 to 3 adds an isMarked column.
 */
package uz.islom.model.api.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

var MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE articles")
    }
}

var MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column, so every existing row gets 0.
        database.execSQL("ALTER TABLE article ADD isMarked INTEGER NOT NULL DEFAULT 0")
    }
}
