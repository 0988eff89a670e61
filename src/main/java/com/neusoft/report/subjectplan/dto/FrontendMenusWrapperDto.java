/*
 * Groups newsroom menus into four separate lists (workspace, library, release and private) and has
 * no base type; NewsroomMenusWrapperDto carries an instance of it as its data. Each getter returns
 * the stored list reference and each setter replaces it, and all four lists start null.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;

import java.util.ArrayList;

public class FrontendMenusWrapperDto {
    /**
     * The four lists are independent of one another; nothing here stops a menu from appearing in
     * more than one of them.
     */
    private ArrayList<NewsroomMenuEntity> workspaceMenus;

    private ArrayList<NewsroomMenuEntity> libraryMenus;

    private ArrayList<NewsroomMenuEntity> releaseMenus;

    private ArrayList<NewsroomMenuEntity> privateMenus;

    public ArrayList<NewsroomMenuEntity> getLibraryMenus() {
        return libraryMenus;
    }

    public void setLibraryMenus(ArrayList<NewsroomMenuEntity> libraryMenus) {
        this.libraryMenus = libraryMenus;
    }

    public ArrayList<NewsroomMenuEntity> getPrivateMenus() {
        return privateMenus;
    }

    public void setPrivateMenus(ArrayList<NewsroomMenuEntity> privateMenus) {
        this.privateMenus = privateMenus;
    }

    public ArrayList<NewsroomMenuEntity> getReleaseMenus() {
        return releaseMenus;
    }

    public void setReleaseMenus(ArrayList<NewsroomMenuEntity> releaseMenus) {
        this.releaseMenus = releaseMenus;
    }

    public ArrayList<NewsroomMenuEntity> getWorkspaceMenus() {
        return workspaceMenus;
    }

    public void setWorkspaceMenus(ArrayList<NewsroomMenuEntity> workspaceMenus) {
        this.workspaceMenus = workspaceMenus;
    }

}
