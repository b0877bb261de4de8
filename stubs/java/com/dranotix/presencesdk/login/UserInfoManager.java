// Stand-in for the ticketing account SDK's member details (not served by any registry).
package com.dranotix.presencesdk.login;

public class UserInfoManager {
    public static class MemberInfo {
        private final String memberId;
        private final String firstName;
        private final String lastName;
        private final String email;

        public MemberInfo(String memberId, String firstName, String lastName, String email) {
            this.memberId = memberId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        public String getMemberId() { return memberId; }

        public String getFirstName() { return firstName; }

        public String getLastName() { return lastName; }

        public String getEmail() { return email; }

        public String getName() { return firstName + " " + lastName; }
    }
}
