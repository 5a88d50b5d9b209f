/*
 * Builds and shows a popup context menu for one route row. The constructor inflates a container
 * layout into a focusable PopupWindow that is three quarters of the screen width. Each show call
 * empties the container and rebuilds it: a header, the fixed items with dividers, and optional
 * groups chosen by menuOptions. It then measures the content, caps its height and places the
 * window beside the anchor. Clicking an item passes that item's R.id value to the registered
 * listener and then dismisses the popup.
 */
package com.talrilix.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.themes.ThemeManager;

/**
 * One PopupWindow and one container live for the whole object, so show can be called many times;
 * each call starts by removing every child from menuContainer.
 */
public class ModernContextMenu {
    private static final String TAG = "ModernContextMenu";
    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout menuContainer;
    /**
     * Null until setOnMenuItemClickListener is called. Click handlers read this field when the
     * click happens, so a listener set after show still gets later clicks, and a click with no
     * listener only dismisses.
     */
    private OnMenuItemClickListener listener;
    private dtRoute_Daily rowData;
    
    /**
     * Receives the id given when the item was added, such as R.id.menu_manual_payment, not the
     * position of the row in the menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int itemId);
    }
    
    public ModernContextMenu(Context context) {
        this.context = context;
        initializeMenu();
    }
    
    private void initializeMenu() {
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null root, so the width and height come from the
        // PopupWindow constructor below, not from the layout's root params.
        View menuView = inflater.inflate(R.layout.modern_context_menu_layout, null);
        
        // All headers, items and dividers are appended to this view in the order the add methods
        // are called, and that order is the order on screen.
        menuContainer = menuView.findViewById(R.id.menu_container);
        
        // Create PopupWindow
        popupWindow = new PopupWindow(
            menuView,
            context.getResources().getDisplayMetrics().widthPixels * 3 / 4,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        );
        
        // Set background and properties
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.context_menu_background));
        // Together with the background drawable set just above, this lets a touch outside the
        // popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ContextMenuAnimation);
        
        // Apply elevation
        popupWindow.setElevation(16);
    }
    
    /**
     * menuOptions needs at least three entries: index 0 adds the picture group, 1 the map group
     * and 2 the reorder item. A shorter array throws ArrayIndexOutOfBoundsException. route must be
     * non-null because its nickname fills the header.
     */
    public void show(View anchorView, dtRoute_Daily route, boolean[] menuOptions, int selectedIconRes) {
        this.rowData = route;
        
        // Clear existing items
        menuContainer.removeAllViews();
        
        // Add header
        addHeader(route.get_NickName(), selectedIconRes);
        
        // Add menu items
        addMenuItem(R.id.menu_manual_payment, R.string.manual_payment, R.drawable.ic_context_payment, true);
        // A soft divider separates items in the same group, and addDivider separates groups.
        addSoftDivider();
        // The fifth argument turns on the special text and icon tint in addMenuItem.
        addMenuItem(R.id.menu_without_payment, R.string.without_payment, R.drawable.ic_context_no_payment, true, true); // Special color
        addSoftDivider();
        addMenuItem(R.id.menu_payment_history, R.string.payment_history, R.drawable.ic_context_history, true);
        addSoftDivider();
        // The Pix item is built by its own method, which always applies the lime colour.
        addPixMenuItem(R.id.menu_pix_payment_link, R.string.pix_create_payment_link, R.drawable.ic_pix_payment, true); // Lime green color
        
        addDivider();
        addMenuItem(R.id.menu_customer_info, R.string.get_full_information, R.drawable.ic_admiration, true);
        addSoftDivider();
        addMenuItem(R.id.menu_update_customer, R.string.update_customer_info, R.drawable.ic_renew, true);
        
        addDivider();
        addMenuItem(R.id.menu_new_key, R.string.add_new_key, R.drawable.ic_key, true);
        addSoftDivider();
        addMenuItem(R.id.menu_new_sale, R.string.new_sale_renew, R.drawable.ic_renew, true);
        addSoftDivider();
        addMenuItem(R.id.menu_sales_report, R.string.sales_report, R.drawable.ic_viewchklist, true);
        
        if (menuOptions[0]) { // Picture options
            addDivider();
            addMenuItem(R.id.menu_take_picture, R.string.take_picture, R.drawable.ic_context_camera, true);
            addSoftDivider();
            addMenuItem(R.id.menu_view_pictures, R.string.view_pictures, R.drawable.ic_context_gallery, true);
            addSoftDivider();
            addMenuItem(R.id.menu_gallery_picture, R.string.picture_from_gallery, R.drawable.ic_context_gallery_add, true);
        }
        
        if (menuOptions[1]) { // Map options
            addDivider();
            addMenuItem(R.id.menu_view_map, R.string.view_map, R.drawable.ic_map_only, true);
            addSoftDivider();
            addMenuItem(R.id.menu_view_customer_map, R.string.view_customer_map, R.drawable.ic_map_start, true);
        }
        
        addDivider();
        addMenuItem(R.id.menu_sort_unit, R.string.sort_unit, R.drawable.ic_go_selected, true);
        
        if (menuOptions[2]) { // Reorder option
            addSoftDivider();
            addMenuItem(R.id.menu_reorder_item, R.string.change_collection_position, R.drawable.ic_config, true);
        }
        
        // Position of the menu
        int[] location = new int[2];
        // Fills location with the screen coordinates of the anchor's top-left corner, in pixels.
        anchorView.getLocationOnScreen(location);
        
        // 60% of the screen height
        int maxHeight = (int)(context.getResources().getDisplayMetrics().heightPixels * 0.6);
        
        // Set the PopupWindow height: the menu's own height, capped at maxHeight
        View content = popupWindow.getContentView();
        // The width is EXACTLY the popup width and the height is UNSPECIFIED, so getMeasuredHeight
        // gives the full natural height of the content at that width.
        content.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // On a screen 2000px high, maxHeight is 1200. Content that measures 1500 gets a height of
        // 1200, and content that measures 800 keeps 800. The window is then shown 50px right of
        // the anchor's left edge, with its top at the anchor's vertical middle.
        popupWindow.setHeight(Math.min(maxHeight, content.getMeasuredHeight()));
        
        // Display the menu
        popupWindow.showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            location[0] + 50, // 50px x offset
            location[1] + anchorView.getHeight() / 2
        );
    }
    
    /**
     * Adds an item without the special highlight colour.
     */
    private void addMenuItem(int id, int textResId, int iconResId, boolean enabled) {
        addMenuItem(id, textResId, iconResId, enabled, false);
    }
    
    private void addMenuItem(int id, int textResId, int iconResId, boolean enabled, boolean highlight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each item is a new inflation of context_menu_item, so rebuilding the menu creates new
        // views every time.
        View menuItem = inflater.inflate(R.layout.context_menu_item, null);
        
        ImageView icon = menuItem.findViewById(R.id.menu_icon);
        TextView text = menuItem.findViewById(R.id.menu_text);
        
        icon.setImageResource(iconResId);
        text.setText(context.getString(textResId));
        
        // A disabled item is drawn at half opacity and setEnabled(false) keeps it from receiving
        // clicks.
        if (!enabled) {
            menuItem.setAlpha(0.5f);
            menuItem.setEnabled(false);
        }
        
        if (highlight) {
            text.setTextColor(context.getResources().getColor(R.color.context_menu_special_text));
            icon.setColorFilter(context.getResources().getColor(R.color.context_menu_special_text));
        }
        
        // The id is captured per item. The listener runs before dismiss, so the callback sees the
        // popup still showing.
        menuItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onMenuItemClick(id);
                }
                dismiss();
            }
        });
        
        menuContainer.addView(menuItem);
    }
    
    /**
     * Builds the same item as addMenuItem, but the tint is always lime_bright instead of depending
     * on a highlight flag.
     */
    private void addPixMenuItem(int id, int textResId, int iconResId, boolean enabled) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View menuItem = inflater.inflate(R.layout.context_menu_item, null);
        
        ImageView icon = menuItem.findViewById(R.id.menu_icon);
        TextView text = menuItem.findViewById(R.id.menu_text);
        
        icon.setImageResource(iconResId);
        text.setText(context.getString(textResId));
        
        if (!enabled) {
            menuItem.setAlpha(0.5f);
            menuItem.setEnabled(false);
        }
        
        // Apply lime green color for Pix payment link
        int pixColor = context.getResources().getColor(R.color.lime_bright);
        text.setTextColor(pixColor);
        icon.setColorFilter(pixColor);
        
        menuItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onMenuItemClick(id);
                }
                dismiss();
            }
        });
        
        menuContainer.addView(menuItem);
    }
    
    private void addDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            2
        );
        params.setMargins(0, 4, 0, 4);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(context.getResources().getColor(R.color.context_menu_divider));
        menuContainer.addView(divider);
    }
    
    /**
     * Adds a 1px line inset 16px on each side. Its colour is white with alpha 0x30, about 19%
     * opacity, so it looks fainter than addDivider.
     */
    private void addSoftDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        );
        params.setMargins(16, 2, 16, 2);  // Higher horizontal margins
        divider.setLayoutParams(params);
        divider.setBackgroundColor(0x30FFFFFF);  // Translucent white
        menuContainer.addView(divider);
    }

    
    /**
     * customerName must be non-null because it is upper-cased using the default locale.
     */
    private void addHeader(String customerName, int selectedIconRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.context_menu_header, null);
        
        TextView headerText = header.findViewById(R.id.header_text);
        ImageView headerIcon = header.findViewById(R.id.header_icon);
        
        headerText.setText(customerName.toUpperCase());
        headerIcon.setImageResource(selectedIconRes);
        
        // Get current theme and apply appropriate background
        String currentTheme = ThemeManager.getSelectedTheme(context);
        // The theme name is passed in, but the drawable returned does not depend on it.
        int backgroundResId = getHeaderBackgroundForTheme(currentTheme);
        header.setBackgroundResource(backgroundResId);
        
        menuContainer.addView(header);
    }
    
    /**
     * Returns one drawable for any theme string, null included.
     */
    private int getHeaderBackgroundForTheme(String theme) {
        // The same header background is used for all themes
        return R.drawable.context_menu_header_bg;
    }
    
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Does nothing if the popup is not showing, so calling it twice is harmless, as happens when a
     * click handler has already dismissed the popup.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
    
    /**
     * Replaces the stored row data without rebuilding the menu or changing the header that is
     * already shown.
     */
    public void setCustomerData(dtRoute_Daily data) {
        this.rowData = data;
    }
}
