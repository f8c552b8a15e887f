/*
 * Empty model type with no fields or behaviour of its own.
 */
package com.cysator.lifebit.common_for_all.comunication.models;

public class REventTag {
}
