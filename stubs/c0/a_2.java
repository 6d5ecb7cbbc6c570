// Stands in for androidx.room.AutoClosingRoomOpenHelper (package-private in room-runtime), the open
// helper Room uses when the database closes itself after a timeout. The app sets no timeout, so its
// helper is never one.
package c0;

public final class a_2 {
}
