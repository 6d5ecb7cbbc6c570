// Stands in for firebase-encoders-json's JsonValueObjectEncoderContext (package-private): writes an
// object as JSON to a writer with the given encoders, through the public JsonDataEncoderBuilder.
package json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonOutput {
    public final Writer writer;
    private final DataEncoder encoder;

    public JsonOutput(Writer writer, Map encoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();
        for (Object entry : encoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) entry).getKey(), (ObjectEncoder) ((Map.Entry) entry).getValue());
        }
        for (Object entry : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) entry).getKey(), (ValueEncoder) ((Map.Entry) entry).getValue());
        }
        if (fallbackEncoder != null) {
            builder.registerFallbackEncoder(fallbackEncoder);
        }
        this.encoder = builder.ignoreNullValues(ignoreNulls).build();
    }

    /**
     * Each call is a separate DataEncoder.encode run, so repeated calls add whole JSON values to
     * the writer rather than fields of one open object.
     */
    public void write(Object value) throws IOException {
        encoder.encode(value, writer);
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
