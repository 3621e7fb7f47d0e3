/*
 * Holds the search query, filters, sort, paging and favorites flag in one process-wide instance,
 * and turns its id lists into comma-joined strings for sending. getForm creates the shared
 * instance on first use, so every caller reads and writes the same state. The favorites string is
 * read fresh from AppTools on each call and is not stored here. isAllCategoriesSelected compares
 * the chosen categories with the full list given to setAllCategories.
 */
package com.elbetor.hdwallpapers.model;

import android.text.TextUtils;

import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

public class SearchForm {

    private static SearchForm form;

    private String sort = "new";
    private int page = 1;
    private int pageSize = 20;
    private String q = "";
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> categories = new ArrayList<>();
    private List<Integer> allCategories = new ArrayList<>();
    private boolean inFavorites = false;

    public static SearchForm getForm(){

        if( form==null )form = new SearchForm();
        return form;

    }

    public String getSort(){

        return sort;

    }

    public void setSort( String sort ){

        this.sort = sort;

    }

    public int getPage(){

        return page;

    }

    public void setPage( int page ){

        this.page = page;

    }

    public int getPageSize(){

        return pageSize;

    }

    public void setPageSize( int pageSize ){

        this.pageSize = pageSize;

    }

    public String getQ(){

        return q;

    }

    public void setQ( String q ){

        this.q = q;

    }

    public String getColorsString(){

        // An empty list gives an empty string, and ids [2, 3] give "2,3".
        return TextUtils.join(",", colors);

    }

    public void setColors( List<Integer> colors ){

        // The list is kept as given, not copied, so later changes the caller makes to it show
        // through here.
        this.colors = colors;

    }

    public boolean isInFavorites(){

        return inFavorites;

    }

    public void setInFavorites( boolean inFavorites ){

        this.inFavorites = inFavorites;

    }

    public String getFavoritesString(){

        return TextUtils.join(",", AppTools.getFavorites());

    }

    public String getCategoriesString(){

        return TextUtils.join(",", categories);

    }

    public void setCategories( List<Integer> categories ){

        this.categories = categories;

    }

    // the app's category ids, as the categories answer gives them
    public void setAllCategories( List<Integer> allCategories ){

        this.allCategories = allCategories;

    }

    public boolean isAllCategoriesSelected(){

        // False while the full list is empty, so a full list that was never set never counts as
        // all selected. Order and extra ids don't matter: all [1, 2, 3] with chosen [3, 2, 1]
        // gives true.
        return !allCategories.isEmpty() && categories.containsAll(allCategories);

    }

}
