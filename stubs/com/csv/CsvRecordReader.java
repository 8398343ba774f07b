package com.csv;

import com.csvreader.CsvReader;

import java.io.Reader;

/**
 * Stand-in for the CSV reader the app was written against; javacsv's reader does the work.
 */
public class CsvRecordReader extends CsvReader {

    public CsvRecordReader(Reader reader) {
        super(reader);
    }
}
