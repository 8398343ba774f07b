/*
 * Checked exception type adding no fields, constructors or methods to Exception.
 */
package com.eldalix.android.babymonitoralarm.exceptions;

public class AlarmException extends Exception{
}
