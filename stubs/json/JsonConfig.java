// Stands in for firebase-encoders-json's JsonDataEncoderBuilder settings (its fields are private):
// the object and value encoders by class, the fallback encoder and whether nulls are left out.
package json;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.HashMap;
import java.util.Map;

public final class JsonConfig {
    public final Map encoders = new HashMap<>();
    public final Map valueEncoders = new HashMap<>();
    public ObjectEncoder fallbackEncoder;
    public boolean ignoreNulls;
}
