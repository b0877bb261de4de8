// Stand-in for firebase-common-ktx's Firebase object (served only as an AAR that no class path here takes): the
// receiver of the Firebase KTX extensions the app uses.
package com.google.firebase.ktx

object Firebase
