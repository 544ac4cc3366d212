/*
 * Plain view binding for the info_hint layout: it finds six required child views by id under a
 * ConstraintLayout root and keeps them in final fields, with no observed data or rebinding.
 * inflate always inflates without attaching and then adds the root to the parent itself when
 * asked. bind performs the lookups and throws a NullPointerException naming the first id it cannot
 * find. The root view is also stored as the container field.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

public final class InfoHintBinding implements ViewBinding {

    @NonNull
    public final View bottomToHole;

    /**
     * This is the same object as rootView; bind casts the root rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View hole;

    @NonNull
    public final View leftToHole;

    @NonNull
    public final View rightToHole;

    @NonNull
    public final TextView text;

    @NonNull
    public final View topToHole;

    @NonNull
    private final ConstraintLayout rootView;

    private InfoHintBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomToHole,
        @NonNull ConstraintLayout container, @NonNull View hole, @NonNull View leftToHole,
        @NonNull View rightToHole, @NonNull TextView text, @NonNull View topToHole) {
        this.rootView = rootView;
        this.bottomToHole = bottomToHole;
        this.container = container;
        this.hole = hole;
        this.leftToHole = leftToHole;
        this.rightToHole = rightToHole;
        this.text = text;
        this.topToHole = topToHole;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, cast from the given view.
        return rootView;
    }

    @NonNull
    public static InfoHintBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached view, which the caller must add to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflates with attachToRoot false, so the returned View is the layout's own root, which
        // bind then casts.
        View root = inflater.inflate(R.layout.info_hint, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoHintBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labelled block, leaving id set to the view that
        // was missing.
        missingId: {
            id = R.id.bottom_to_hole;
            View bottomToHole = ViewBindings.findChildViewById(rootView, id);
            if (bottomToHole == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type throws ClassCastException
            // here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.hole;
            View hole = ViewBindings.findChildViewById(rootView, id);
            if (hole == null) {
                break missingId;
            }

            id = R.id.left_to_hole;
            View leftToHole = ViewBindings.findChildViewById(rootView, id);
            if (leftToHole == null) {
                break missingId;
            }

            id = R.id.right_to_hole;
            View rightToHole = ViewBindings.findChildViewById(rootView, id);
            if (rightToHole == null) {
                break missingId;
            }

            id = R.id.text;
            // findChildViewById is generic, so the TextView type comes from the assignment.
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.top_to_hole;
            View topToHole = ViewBindings.findChildViewById(rootView, id);
            if (topToHole == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed.
            return new InfoHintBinding((ConstraintLayout) rootView, bottomToHole, container, hole,
                leftToHole, rightToHole, text, topToHole);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
