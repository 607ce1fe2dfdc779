/*
 * Stand-in for Google Play services' Plus API: the account and the person of a connected
 * GoogleApiClient stand-in.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Object API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final Account AccountApi = new Account();
	public static final People PeopleApi = new People();

	public static final class PlusOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class Account {
		/** The stand-in has no account chooser: the device's account signs in again. */
		public void clearDefaultAccount(GoogleApiClient client) {
		}

		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.getCurrentPerson();
		}
	}
}
