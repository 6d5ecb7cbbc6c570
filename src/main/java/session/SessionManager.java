package session;

import com.welmevan.hrmsattendence.models.UserRow;

/**
 * The employee picked on the list for face registration, kept for the face screen; one per
 * process.
 */
public final class SessionManager {
    public static SessionManager instance;
    /**
     * Null until an employee is picked on the list.
     */
    public UserRow selectedUser;
}
