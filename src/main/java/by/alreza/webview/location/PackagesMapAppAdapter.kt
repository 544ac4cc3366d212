/*
 * Shows a dialog list of the map apps named in the `route_name` and `route_package` string arrays
 * that are found on the device. The companion walks both arrays in step by index and keeps only
 * installed packages. It feeds the names to ArrayAdapter, while `init` keeps the matching
 * packages, so adapter position n refers to `mPackages[n]`. Each row is enabled only while its
 * package can still be found, and this is checked again on every `getView` and `isEnabled` call.
 */
package by.alreza.webview.location

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import by.alreza.webview.R

class PackagesMapAppAdapter(private val mContext: Context, resource: Int) : ArrayAdapter<CharSequence>(mContext, resource, getDialogNames(mContext)) {

    private val mItems = ArrayList<String>()

    private var mPackages = ArrayList<String>()

    init {
        // This is a second, separate filtering pass, so its indices match the displayed names only
        // if the same apps are installed for both passes.
        mPackages = getDialogPackages(mContext)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // Greys out the row when its package is no longer found.
        view.isEnabled = isEnabled(position)
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // A `position` outside the list throws IndexOutOfBoundsException.
        return isPackageExisted(mContext, mPackages[position])
    }

    private fun isPackageExisted(context: Context, targetPackage: String): Boolean {
        val packageManager = context.packageManager
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        // Returning false makes the list ask `isEnabled` for each row.
        return false
    }

    companion object {

        private fun isAppInstalled(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

        /**
         * @return all map apps installed in user's device
         */
        private fun getDialogItems(context: Context): List<RouteDialogItem> {
            val entries = context.resources.getStringArray(R.array.route_name)
            val values = context.resources.getStringArray(R.array.route_package)
            val items = ArrayList<RouteDialogItem>()
            // Pairs names and packages by index, so `route_package` needs at least as many entries
            // as `route_name`.
            for (i in entries.indices) {
                if (isAppInstalled(context, values[i])) {
                    items.add(RouteDialogItem(entries[i], values[i]))
                }
            }
            return items
        }

        private fun getDialogNames(context: Context): Array<String?> {
            val items = getDialogItems(context)
            val names = arrayOfNulls<String>(items.size)
            for (i in names.indices) {
                names[i] = items[i].name
            }
            return names
        }

        fun getDialogPackages(context: Context): ArrayList<String> {
            val packages = ArrayList<String>()
            val items = getDialogItems(context)
            for (i in items.indices) {
                packages.add(items[i].packageName)
            }
            return packages
        }
    }
}
