/*
 * Shows appointments in a RecyclerView, filtered by a type id and split by title rows for upcoming
 * and expired entries. setItems replaces the full list and setType changes the filter. Both
 * rebuild the displayed list through updateItems, which mixes string resource ids (the titles)
 * with DbAppointmentFull rows in one list, so each row's view type follows from its element's
 * class. setItems animates a single removal and otherwise redraws everything.
 */
package by.alreza.skeletApp.medcard.main.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.AppointmentsListItemBinding
import by.alreza.skeletApp.databinding.TitleListItemBinding
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel

class AppointmentsAdapter(context: Context, private val viewModel: MedCardViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var typeId: Long? = null
    private val items = mutableListOf<Any>()
    private val originItems = mutableListOf<DbAppointmentFull>()
    private val filteredItems = mutableListOf<DbAppointmentFull>()
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    fun setItems(newItems: List<DbAppointmentFull>) {
        originItems.clear()
        originItems.addAll(newItems)

        val prevFilteredItems = filteredItems.toList()
        val prevItems = items.toList()
        updateItems()

        // A removal is animated only when exactly one filtered row disappeared, e.g. 5 filtered
        // rows before and 4 after; any other change redraws the whole list.
        val isNeedToAnimatedRemove = prevFilteredItems.size - 1 == filteredItems.size
        if (!isNeedToAnimatedRemove) {
            notifyDataSetChanged()
            return
        }

        val oldIds = prevFilteredItems.map { it.appointment.id }.toSet()
        val oldId = oldIds.firstOrNull { id -> filteredItems.none { item -> item.appointment.id == id } }
        if (oldId == null) return

        // The index comes from prevItems because notifyItemRemoved needs the position in the list
        // as it was displayed, titles included.
        val index = prevItems.indexOfFirst { it is DbAppointmentFull && it.appointment.id == oldId }
        if (index == -1) return

        notifyItemRemoved(index)
        // If the displayed list shrank by two, a title went with the appointment, and the row
        // directly above it, index - 1, is reported as that title.
        val wasTitleRemoved = prevItems.size - 2 == items.size
        if (wasTitleRemoved) notifyItemRemoved(index - 1)
    }

    fun setType(typeId: Long?) {
        this.typeId = typeId
        updateItems()
        notifyDataSetChanged()
    }

    private fun updateItems() {
        filteredItems.clear()
        // A null typeId or the id of ALL shows every appointment.
        filteredItems.addAll(
            if (typeId == null || typeId == DbAppointmentType.ALL.id) originItems
            else originItems.filter { it.type.id == typeId }
        )
        items.clear()
        items.addAll(filteredItems)

        // shift counts the title already inserted, so the second title lands past it. For filtered
        // [A upcoming, B expired], the upcoming title goes in at 0 and the expired title at 1 + 1
        // = 2, giving [title, A, title, B].
        var shift = 0
        filteredItems
            .indexOfFirst { it.appointment.dateTime.plusDays(1).isAfterNow }
            .takeIf { it != -1 }?.let {
                items.add(it, R.string.upcoming_appointments)
                shift++
            }

        filteredItems
            .indexOfFirst { it.appointment.dateTime.plusDays(1).isBeforeNow }
            .takeIf { it != -1 }?.let {
                items.add(it + shift, R.string.expired_appointments)
            }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Int elements are title string resource ids.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Int -> TITLE_VIEW_TYPE
            else -> APPOINTMENT_VIEW_TYPE
        }
    }

    fun hasNoFilteredItems(): Boolean {
        // Titles are added only next to appointments, so an empty items list means the filter hid
        // every appointment while some exist.
        return items.size == 0 && originItems.size > 0
    }

    /**
     * Returns the position, in the given list without titles, of the one appointment whose id is
     * not in originItems, and only when that list is exactly one longer; otherwise null.
     */
    fun getNewItemIndex(items: List<DbAppointmentFull>): Int? {
        if (items.size - 1 != originItems.size) return null
        items.forEachIndexed { index, item ->
            val isNew = originItems.none { it.appointment.id == item.appointment.id }
            if (isNew) return index
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE_VIEW_TYPE -> ListTitleViewHolder(TitleListItemBinding.inflate(inflater))
            APPOINTMENT_VIEW_TYPE -> AppointmentViewHolder(AppointmentsListItemBinding.inflate(inflater), viewModel)
            else -> throw IllegalStateException("$viewType is not supported")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TITLE_VIEW_TYPE -> (holder as ListTitleViewHolder).fill(items[position] as Int)
            APPOINTMENT_VIEW_TYPE -> (holder as AppointmentViewHolder).fill(items[position] as DbAppointmentFull)
        }
    }

    companion object {
        private const val TITLE_VIEW_TYPE = 1
        private const val APPOINTMENT_VIEW_TYPE = 2
    }
}
