/*
 * Binds the web page fragment layout: a LinearLayout root with a toolbar, a web view and an
 * included offline block. bind finds the offline block's root view and wraps it with
 * NoNetworkErrorBinding.bind, so that block's buttons and texts are reached through the nested
 * binding. Any required view that is missing ends the lookup with a NullPointerException naming
 * its id.
 */
package by.alreza.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.webview.R;
import by.alreza.webview.SkeletWebView;
import by.alreza.webview.browser.view.WebPageToolbar;

public final class FragmentExtentedWebPageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final NoNetworkErrorBinding noNetworkError;

  public final WebPageToolbar webPageToolbar;

  public final SkeletWebView webView;

  private FragmentExtentedWebPageBinding(LinearLayout rootView,
      NoNetworkErrorBinding noNetworkError, WebPageToolbar webPageToolbar, SkeletWebView webView) {
    this.rootView = rootView;
    this.noNetworkError = noNetworkError;
    this.webPageToolbar = webPageToolbar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentExtentedWebPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentExtentedWebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout takes its params from parent without being attached. addView below attaches it
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_extented_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExtentedWebPageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.no_network_error;
      View noNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkError == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup and throws its own exception for a missing
      // child of the offline block. Such an error names that child's id, not one of this layout's
      // ids.
      NoNetworkErrorBinding binding_noNetworkError = NoNetworkErrorBinding.bind(noNetworkError);

      id = R.id.web_page_toolbar;
      WebPageToolbar webPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webPageToolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      SkeletWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentExtentedWebPageBinding((LinearLayout) rootView, binding_noNetworkError,
          webPageToolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
