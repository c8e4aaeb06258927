/*
 * Process-wide holder for the library's shared configuration: a ColorSet, the current
 * RequestParameters and a FilterModel. getInstance creates the single instance lazily with
 * double-checked locking on a volatile field. The fields are plain setters and getters with no
 * locking, so each starts null until its setter is called.
 */
package com.pelrorio.corelib.apiutil;

import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.model.ColorSet;
import com.pelrorio.corelib.model.FilterModel;


public class ModuleConfiguration {

    private static volatile ModuleConfiguration sSoleInstance;

    // private constructor.
    private ModuleConfiguration() {

        // Once the instance exists, a second construction through reflection fails here.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static ModuleConfiguration getInstance() {

        // The outer check skips locking after creation. The inner check stops two threads that
        // both saw null from each building an instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (ModuleConfiguration.class) {
                if (sSoleInstance == null) sSoleInstance = new ModuleConfiguration();
            }
        }

        return sSoleInstance;
    }
    /**
     * Package-private, so code in this package can read or replace it without setColors.
     */
    ColorSet defCol;

    public ColorSet getColors() {
        return defCol;
    }

    public void setColors(ColorSet colors) {
        defCol = colors;
    }

    private RequestParameters requestParameters;

    public RequestParameters getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(RequestParameters requestParameters) {
        this.requestParameters = requestParameters;
    }

    private FilterModel filterModel;

    public FilterModel getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(FilterModel filterModel) {
        this.filterModel = filterModel;
    }
}
