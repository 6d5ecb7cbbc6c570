package data;

/**
 * One attendance capture kept in image_data until it is uploaded: the employee (column userID),
 * the Base64 JPEG and the capture time (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").
 */
public final class AttendanceRecord {
    /**
     * Assigned by the database; insert does not write it.
     */
    public int id;
    public String user;
    public String image;
    public String time;
}
