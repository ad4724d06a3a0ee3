/*
 * Declares an empty package-private abstract class with no members.
 */
package com.cs.ess.Models;

abstract class  test {
}
