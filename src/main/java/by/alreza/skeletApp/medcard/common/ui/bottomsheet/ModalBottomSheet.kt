/*
 * Base for list-style bottom sheets. Subclasses supply a title, a way to show themselves and a
 * click handler. Rows are set with setItems, which must be called before the view is created,
 * because onCreateView hands the current list to the adapter. The dialog window is set up without
 * background dimming and with dark status and navigation bar icons.
 */
package by.alreza.skeletApp.medcard.common.ui.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import by.alreza.skeletApp.databinding.FragmentBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ModalBottomSheet : BottomSheetDialogFragment() {

    protected lateinit var binding: FragmentBottomSheetBinding

    /**
     * Empty until setItems; an empty list gives a sheet with a title and no rows.
     */
    private var items: List<BottomSheetItem> = emptyList()

    abstract fun getTitle(): Int

    abstract fun showIn(fragment: Fragment)

    abstract fun onItemClick(item: BottomSheetItem)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        val context = binding.root.context
        binding.title.text = context.getString(getTitle())
        // The adapter keeps the list held at this moment; a later setItems call does not reach an
        // already-built view.
        binding.lvItems.adapter = BottomSheetAdapter(context, items) { onItemClick(it) }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            WindowInsetsControllerCompat(this, decorView)
                .also { controller ->
                    controller.isAppearanceLightStatusBars = true
                    controller.isAppearanceLightNavigationBars = true
                }
        }
        return dialog
    }

    fun setItems(items: List<BottomSheetItem>) {
        this.items = items
    }
}
