package app.resources;

/** Ids of views that Material's bottom-sheet dialog creates. */
public final class SheetIds {
    public static final int bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
}
