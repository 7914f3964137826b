/*
 * Each look supplies its booking fragments. Each factory takes what its screen needs: a category
 * for services, a service plus extra service ids for the calendar, and a calendar item with a
 * staff id for confirmation.
 */
package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.support.v4.app.Fragment;

import com.ralvevex.newapp12653.model.booking.CalendarItem;

import java.util.List;

/**
 * The booking screens of one look.
 */
public abstract class AbstractBookingTemplate {

    public abstract Fragment createCategoryFragment();

    public abstract Fragment createServicesFragment(int categoryId, String categoryName);

    public abstract Fragment createCalendarFragment(int serviceId, String categoryName, List<Integer> additionalServiceIds);

    public abstract Fragment createConfirmationFragment(CalendarItem calendarItem, int selectedStaffId);
}
