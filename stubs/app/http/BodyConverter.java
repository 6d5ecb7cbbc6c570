// Stands in for retrofit2.Converter under the first commit's name.
package app.http;

public interface BodyConverter extends retrofit2.Converter {
    @Override
    Object convert(Object value);
}
