/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's synced visitor identifier (not served by
 * any registry).
 */
package com.adobe.marketing.mobile;

public final class VisitorID {
    private final String idType;
    private final String id;

    public VisitorID(String idType, String id) {
        this.idType = idType;
        this.id = id;
    }

    public String getIdType() {
        return idType;
    }

    public String getId() {
        return id;
    }
}
