/*
 * Declares no fields or methods; only the type itself exists.
 */
package com.cysator.lifebit.diet.model.db_model;

public class ExerciseCategory {
}
