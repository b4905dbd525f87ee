/*
 * Records one object reached on a quest path, with its branch, object, optional extra value and a
 * millisecond timestamp.
 */
package be.galribex.questcreator.util;

public class FollowedObjectData {
    private String branchId, objectId, additionalValue;
    private long when;

    /**
     * Stamps the current system time as the moment the object was followed.
     */
    public FollowedObjectData(String branchId, String objectId, String additionnalValue) {
        this(branchId, objectId, additionnalValue, System.currentTimeMillis());
    }

    public FollowedObjectData(String branchId, String objectId, String additionnalValue, long when) {
        this.branchId = branchId;
        this.objectId = objectId;
        this.additionalValue = additionnalValue;
        this.when = when;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getAdditionalValue() {
        return additionalValue;
    }

    public long getWhen() {
        return when;
    }

    /**
     * An overload, not an override of Object.equals. It matches branch and object case-sensitively
     * and ignores the additional value and the time.
     */
    public boolean equals(String branchId, String objectId) {
        if (getBranchId().equals(branchId) && getObjectId().equals(objectId))
            return true;
        return false;
    }
}
