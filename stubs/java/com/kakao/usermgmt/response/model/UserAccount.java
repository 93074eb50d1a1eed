// Stand-in for the Kakao SDK v1 (not served): the account items of a profile request. An item is
// present only when it was requested; then the user has agreed to it (needsAgreement FALSE),
// otherwise its value is null and needsAgreement is NONE.
package com.kakao.usermgmt.response.model;

import com.kakao.util.OptionalBoolean;

public class UserAccount {
    private final Profile profile;
    private final String email;
    private final boolean emailVerified;
    private final Gender gender;
    private final AgeRange ageRange;
    private final String birthday;

    public UserAccount(Profile profile, String email, boolean emailVerified, Gender gender,
                       AgeRange ageRange, String birthday) {
        this.profile = profile;
        this.email = email;
        this.emailVerified = emailVerified;
        this.gender = gender;
        this.ageRange = ageRange;
        this.birthday = birthday;
    }

    private static OptionalBoolean needsAgreement(Object value) {
        return value == null ? OptionalBoolean.NONE : OptionalBoolean.FALSE;
    }

    public Profile getProfile() {
        return profile;
    }

    public OptionalBoolean emailNeedsAgreement() {
        return needsAgreement(email);
    }

    public String getEmail() {
        return email;
    }

    public OptionalBoolean isEmailVerified() {
        if (email == null) {
            return OptionalBoolean.NONE;
        }
        return emailVerified ? OptionalBoolean.TRUE : OptionalBoolean.FALSE;
    }

    public OptionalBoolean genderNeedsAgreement() {
        return needsAgreement(gender);
    }

    public Gender getGender() {
        return gender;
    }

    public OptionalBoolean ageRangeNeedsAgreement() {
        return needsAgreement(ageRange);
    }

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public OptionalBoolean birthdayNeedsAgreement() {
        return needsAgreement(birthday);
    }

    public String getBirthday() {
        return birthday;
    }
}
