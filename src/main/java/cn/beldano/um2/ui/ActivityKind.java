/*
 * Lowercase enum constants used as tags, with a lookup that accepts any letter case.
 */
package cn.beldano.um2.ui;

public enum ActivityKind {
    enterprise,
    sendcard,
    lbs,
    circleboardnew,
    calldetail,
    messsagedetailphoto,
    cardlook,
    othersactivity,
    addressbookactivity,
    umservice,
    infoswpae,
    msglook,
    search,
    circlememberview,
    circlechat;

    /**
     * Unknown names throw IllegalArgumentException; a null name throws NullPointerException from
     * toLowerCase.
     */
    public static ActivityKind fromName(String s) {
        return valueOf(s.toLowerCase());
    }
}
