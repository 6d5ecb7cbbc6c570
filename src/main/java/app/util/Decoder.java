/*
 * Base type for decoders that turn input data into a list, passing their int kind on to KindedBase
 * and reporting bad input through DecodeException.
 */
package app.util;

import core.KindedBase;

import errors.DecodeException;

import input.InputData;

import java.util.List;

public abstract class Decoder extends KindedBase {
    public Decoder(final int n) {
        super(n);
    }

    public abstract List decode(final InputData input) throws DecodeException;
}
