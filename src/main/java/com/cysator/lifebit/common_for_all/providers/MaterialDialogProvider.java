/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cysator.lifebit.common_for_all.providers;

public class MaterialDialogProvider {
}
