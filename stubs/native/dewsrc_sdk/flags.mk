# dewsrc_sdk turns JPEGs through Debian's Leptonica (libleptonica-dev).
CFLAGS_dewsrc_sdk := -Wall -Wno-unused-parameter
LDLIBS_dewsrc_sdk := -lleptonica
