// Stands in for androidx.room.AutoClosingRoomOpenHelper (package-private in room-runtime), the open
// helper Room uses when the database closes itself after a timeout. The app sets no timeout, so its
// helper is never one.
package persistence;

public final class AutoClosingRoomOpenHelper {
}
