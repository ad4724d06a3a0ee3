package com.cs.ess.Adapter;

/**
 * PaySlipActivity only declares a field of this type; its year list gave way to the month picker.
 */
public class PaySlipYearAdapter {
}
