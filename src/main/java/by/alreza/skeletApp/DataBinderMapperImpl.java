/*
 * Translates between layout resource ids, root-view tags and binding objects for eleven layouts.
 * getDataBinder turns an R.layout id into a small local id through a sparse table, reads the root
 * view's tag and builds the matching *BindingImpl only when that tag names the same layout.
 * getLayoutId runs the other way, from a tag string to the resource id, and convertBrIdToString
 * turns a bindable-variable id into its name. The tables are static and filled once when each
 * class is initialised. They must stay in step: adding a layout takes a new constant, a row in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case and a row in InnerLayoutIdLookup.
 */
package by.alreza.skeletApp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import by.alreza.skeletApp.databinding.AppointmentsListItemBindingImpl;
import by.alreza.skeletApp.databinding.DevicePageItemBindingImpl;
import by.alreza.skeletApp.databinding.FragmentAppointmentDetailsBindingImpl;
import by.alreza.skeletApp.databinding.FragmentEditAppointmentBindingImpl;
import by.alreza.skeletApp.databinding.FragmentMedcardBindingImpl;
import by.alreza.skeletApp.databinding.IncludeOnboardingBindingImpl;
import by.alreza.skeletApp.databinding.OnboardingInfoPageItemBindingImpl;
import by.alreza.skeletApp.databinding.OnboardingIntroPageItemBindingImpl;
import by.alreza.skeletApp.databinding.PhotoGridItemBindingImpl;
import by.alreza.skeletApp.databinding.SourceListItemBindingImpl;
import by.alreza.skeletApp.databinding.ViewFilePreviewBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each data-binding layout of the app to its *BindingImpl, checking the root tag
 * "layout/<name>_0" that the layout carries, as the data-binding compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 11, one per layout. None is 0 because 0 is what the lookup table
   * returns for an id it does not hold, and getDataBinder treats anything not above 0 as unknown.
   */
  private static final int LAYOUT_APPOINTMENTSLISTITEM = 1;

  private static final int LAYOUT_DEVICEPAGEITEM = 2;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTDETAILS = 3;

  private static final int LAYOUT_FRAGMENTEDITAPPOINTMENT = 4;

  private static final int LAYOUT_FRAGMENTMEDCARD = 5;

  private static final int LAYOUT_INCLUDEONBOARDING = 6;

  private static final int LAYOUT_ONBOARDINGINFOPAGEITEM = 7;

  private static final int LAYOUT_ONBOARDINGINTROPAGEITEM = 8;

  private static final int LAYOUT_PHOTOGRIDITEM = 9;

  private static final int LAYOUT_SOURCELISTITEM = 10;

  private static final int LAYOUT_VIEWFILEPREVIEW = 11;

  /**
   * Keys are R.layout resource ids and values are the local ids above; the initial capacity of 11
   * matches the number of rows put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.appointments_list_item, LAYOUT_APPOINTMENTSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.device_page_item, LAYOUT_DEVICEPAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.fragment_appointment_details, LAYOUT_FRAGMENTAPPOINTMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.fragment_edit_appointment, LAYOUT_FRAGMENTEDITAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.fragment_medcard, LAYOUT_FRAGMENTMEDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.include_onboarding, LAYOUT_INCLUDEONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.onboarding_info_page_item, LAYOUT_ONBOARDINGINFOPAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.onboarding_intro_page_item, LAYOUT_ONBOARDINGINTROPAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.photo_grid_item, LAYOUT_PHOTOGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.source_list_item, LAYOUT_SOURCELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(by.alreza.skeletApp.R.layout.view_file_preview, LAYOUT_VIEWFILEPREVIEW);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId, passing component through to
   * the binding's constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table comes back as 0, so the branch below is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root has no tag fails with a
      // RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag of its own layout. For example, R.layout.fragment_medcard
      // has local id 5: a root tagged "layout/fragment_medcard_0" yields a
      // FragmentMedcardBindingImpl, while a root tagged "layout/photo_grid_item_0" throws
      // IllegalArgumentException with that tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_APPOINTMENTSLISTITEM: {
          if ("layout/appointments_list_item_0".equals(tag)) {
            return new AppointmentsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointments_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEPAGEITEM: {
          if ("layout/device_page_item_0".equals(tag)) {
            return new DevicePageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_page_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTDETAILS: {
          if ("layout/fragment_appointment_details_0".equals(tag)) {
            return new FragmentAppointmentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITAPPOINTMENT: {
          if ("layout/fragment_edit_appointment_0".equals(tag)) {
            return new FragmentEditAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDCARD: {
          if ("layout/fragment_medcard_0".equals(tag)) {
            return new FragmentMedcardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_medcard is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEONBOARDING: {
          if ("layout/include_onboarding_0".equals(tag)) {
            return new IncludeOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGINFOPAGEITEM: {
          if ("layout/onboarding_info_page_item_0".equals(tag)) {
            return new OnboardingInfoPageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_info_page_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGINTROPAGEITEM: {
          if ("layout/onboarding_intro_page_item_0".equals(tag)) {
            return new OnboardingIntroPageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_intro_page_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOGRIDITEM: {
          if ("layout/photo_grid_item_0".equals(tag)) {
            return new PhotoGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SOURCELISTITEM: {
          if ("layout/source_list_item_0".equals(tag)) {
            return new SourceListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for source_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILEPREVIEW: {
          if ("layout/view_file_preview_0".equals(tag)) {
            return new ViewFilePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_file_preview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table, since every case either returns or throws.
    return null;
  }

  /**
   * Overload taking several root views at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below is never
    // out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; an untagged first view of a known layout throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged still ends at return
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, which is also the result for any tag missing from the table, so callers
    // cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // For example "layout/device_page_item_0" yields R.layout.device_page_item. Any other string
    // finds no entry, so tmpVal stays null and 0 is returned instead of unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 to 4 are held. For example, 3 gives "viewModel", and any other id gives null
    // because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new empty list on each call, so this mapper relies on no other mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Nested so that its table is built only when convertBrIdToString first reads sKeys, since Java
   * initialises a class on first use of its static field.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "nameWithExtension");
      sKeys.put(3, "viewModel");
      sKeys.put(4, "width");
    }
  }

  /**
   * Each key is the exact tag string that one getDataBinder case accepts, and each value is that
   * layout's resource id. The table is also filled lazily, on the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/appointments_list_item_0", by.alreza.skeletApp.R.layout.appointments_list_item);
      sKeys.put("layout/device_page_item_0", by.alreza.skeletApp.R.layout.device_page_item);
      sKeys.put("layout/fragment_appointment_details_0", by.alreza.skeletApp.R.layout.fragment_appointment_details);
      sKeys.put("layout/fragment_edit_appointment_0", by.alreza.skeletApp.R.layout.fragment_edit_appointment);
      sKeys.put("layout/fragment_medcard_0", by.alreza.skeletApp.R.layout.fragment_medcard);
      sKeys.put("layout/include_onboarding_0", by.alreza.skeletApp.R.layout.include_onboarding);
      sKeys.put("layout/onboarding_info_page_item_0", by.alreza.skeletApp.R.layout.onboarding_info_page_item);
      sKeys.put("layout/onboarding_intro_page_item_0", by.alreza.skeletApp.R.layout.onboarding_intro_page_item);
      sKeys.put("layout/photo_grid_item_0", by.alreza.skeletApp.R.layout.photo_grid_item);
      sKeys.put("layout/source_list_item_0", by.alreza.skeletApp.R.layout.source_list_item);
      sKeys.put("layout/view_file_preview_0", by.alreza.skeletApp.R.layout.view_file_preview);
    }
  }
}
