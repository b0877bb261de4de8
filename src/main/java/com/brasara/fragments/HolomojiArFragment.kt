package com.brasara.fragments

import com.google.ar.sceneform.ux.ArFragment

/**
 * The SDK's AR view: the Sceneform AR fragment that the layouts declare and the scenes and the
 * anchor detector work on.
 */
class HolomojiArFragment : ArFragment()
