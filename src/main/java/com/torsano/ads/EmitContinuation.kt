package com.torsano.ads
