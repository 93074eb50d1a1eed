// Stand-in for androidx.room:room-rxjava2's error (no registry here serves it): a query that a
// Single expects a row from returned none.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
