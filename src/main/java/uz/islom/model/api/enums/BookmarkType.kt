/*
 * Lists the two kinds of item a bookmark can point to.
 */
package uz.islom.model.api.enums

enum class BookmarkType {
  AYAH,
  HOLIDAY
}
