/*
 * Shared field set for appointment records: id and typeId are read-only, and the rest can be
 * changed.
 */
package by.alreza.skeletApp.medcard.common.entity

interface AppointmentFields {
  val id: Long
  val typeId: Long
  var date: Long
  var time: Long?
  var doctor: String?
  var place: String?
  var note: String?
  var subtype: String
}
