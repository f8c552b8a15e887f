package com.cysator.lifebit.weight.model;

import java.io.Serializable;

/**
 * The user as the scale reports it in a frame: sex and age.
 */
public class User implements Serializable {

	private Sex mSex;
	private int mAge;

	public Sex getSex() {
		return mSex;
	}

	public void setSex(Sex sex) {
		mSex = sex;
	}

	public int getAge() {
		return mAge;
	}

	public void setAge(int age) {
		mAge = age;
	}

	@Override
	public String toString() {
		return "User{" +
				"mSex=" + mSex +
				", mAge=" + mAge +
				'}';
	}
}
