package com.cs.ess.Models;

/**
 * The copy of an expense line that is sent, kept beside its shown ExpenseLineNew; it carries the
 * same members.
 */
public class ExpenseCreateLineNew extends ExpenseLineNew {
}
