// Stand-in for Android-Skin-Loader (ren.solid.skinloader): one skinnable attribute of a view,
// its name ("background", "textColor", ...) and the app resource it normally takes.
package ren.solid.skinloader.attr;

public class DynamicAttr {

    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
